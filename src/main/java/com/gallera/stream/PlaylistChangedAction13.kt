/*
 * Marks the playlist as changed, so closing the panel resets the selection to "ALL".
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class PlaylistChangedAction13(
    private val plChanged: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        setPlChanged(plChanged, true)
    }
}
