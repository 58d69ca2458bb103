/*
 * Binds PlayerIcon to PIcon.AudioSubs, passing no size, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerAudioSubsIcon: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.AudioSubs, it) }
