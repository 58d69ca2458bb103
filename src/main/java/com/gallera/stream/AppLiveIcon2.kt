/*
 * Binds AppIcon to AIcon.Live at 26.dp, the same call AppLiveIcon makes.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val AppLiveIcon2: @Composable (Color) -> Unit =
    { AppIcon(AIcon.Live, it, size = 26.dp) }
