/*
 * Binds AppIcon to AIcon.Catchup at a fixed 26.dp, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val AppCatchupIcon: @Composable (Color) -> Unit =
    { AppIcon(AIcon.Catchup, it, size = 26.dp) }
