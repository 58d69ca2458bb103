/*
 * Focus callback for one cinema card. When the card or a descendant gains focus, it stores idx as
 * the current index and as the browse state's focused index. If the open flag is set, it clears
 * it; losing focus changes nothing.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class CinemaViewFocusHandler(private val idx: Int, private val browseState: BrowseState, private val cur: MutableIntState, private val open: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.hasFocus) {
            cur.intValue = idx
            browseState.focused = idx
            if (open.value) open.value = false
        }
    }
}
