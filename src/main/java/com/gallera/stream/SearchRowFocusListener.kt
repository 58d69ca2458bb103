/*
 * Focus callback that reports the item and then calls showRow whenever the node or one of its
 * children holds focus.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusState

class SearchRowFocusListener(
    private val report: (Item) -> Unit,
    private val item: Item,
    private val showRow: () -> Unit,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.hasFocus) {
            report(item)
            showRow()
        }
    }
}
