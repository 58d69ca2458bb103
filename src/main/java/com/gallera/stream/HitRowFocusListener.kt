/*
 * Focus callback that, once the card or one of its children holds focus, reports the card's item
 * and then calls showRow.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusState

class HitRowFocusListener(
    private val report: (Item) -> Unit,
    private val card: HitCard,
    private val showRow: () -> Unit,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.hasFocus) {
            report(card.item)
            showRow()
        }
    }
}
