/*
 * Binds AppIcon to AIcon.Layers at 26.dp, leaving the Color as the only argument.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val AppLayersIcon: @Composable (Color) -> Unit =
    { AppIcon(AIcon.Layers, it, size = 26.dp) }
