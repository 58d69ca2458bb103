/*
 * Binds PlayerIcon to PIcon.AudioSubs, the same call PlayerAudioSubsIcon makes with the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerAudioSubsIcon2: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.AudioSubs, it) }
