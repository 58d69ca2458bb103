/*
 * Binds PlayerIcon to PIcon.Replay, passing no size, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerReplayIcon: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.Replay, it) }
