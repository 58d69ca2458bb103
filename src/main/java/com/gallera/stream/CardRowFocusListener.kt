/*
 * Focus callback that writes this card's index into the shared cur state whenever the card, or
 * something inside it, gains focus.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

internal class CardRowFocusListener(val index: Int, val cur: MutableIntState) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.hasFocus) {
            cur.intValue = index
        }
    }
}
