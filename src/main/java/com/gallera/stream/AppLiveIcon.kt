/*
 * Binds AppIcon to AIcon.Live at 26.dp, leaving the Color as the only argument.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val AppLiveIcon: @Composable (Color) -> Unit =
    { AppIcon(AIcon.Live, it, size = 26.dp) }
