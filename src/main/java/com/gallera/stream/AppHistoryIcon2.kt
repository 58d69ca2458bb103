/*
 * Binds AppIcon to AIcon.History at a fixed 26.dp, matching AppHistoryIcon call for call.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val AppHistoryIcon2: @Composable (Color) -> Unit =
    { AppIcon(AIcon.History, it, size = 26.dp) }
