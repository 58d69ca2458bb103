/*
 * Closes the playlist panel and sets the back flag. OpenPlaylistAction13 clears plChanged on open,
 * so the selection resets to "ALL" only when a change happened meanwhile.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class ClosePlaylistAction13(
    private val plOpen: MutableState<Boolean>,
    private val plBack: MutableState<Boolean>,
    private val plChanged: MutableState<Boolean>,
    private val sel: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        setPlOpen(plOpen, false)
        setPlBack(plBack, true)
        if (plChanged.value) {
            setSel(sel, "ALL")
        }
    }
}
