/*
 * Shows Pause while playing.value is true and Play otherwise, at 32 dp; reading the state here
 * recomposes the icon when it flips.
 */
package com.gallera.stream

import androidx.compose.ui.unit.dp

class PlayPauseIcon(
    private val playing: androidx.compose.runtime.MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(col: androidx.compose.ui.graphics.Color) {
        com.gallera.stream.PlayerIcon(
            if (playing.value) PIcon.Pause else PIcon.Play,
            col, size = 32.dp
        )
    }
}
