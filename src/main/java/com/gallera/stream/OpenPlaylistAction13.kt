/*
 * Opens the playlist panel after clearing plChanged, so a later close resets the selection only
 * after a change.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class OpenPlaylistAction13(
    private val plChanged: MutableState<Boolean>,
    private val plOpen: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        setPlChanged(plChanged, false)
        setPlOpen(plOpen, true)
    }
}
