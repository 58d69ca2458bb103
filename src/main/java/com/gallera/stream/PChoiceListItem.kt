/*
 * Renders one string choice as a panel row, marked selected at the selected index, that passes its
 * index to onPick when clicked.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class PChoiceListItem(
    private val items: List<String>,
    private val selected: Int,
    private val focus: FocusRequester,
    private val onPick: (Int) -> Unit
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        PPanelRow(
            label = items[index],
            selected = index == selected,
            modifier = when {
                // Only one row gets the focus requester. It is the selected row, or row 0 when
                // selected is negative; for example, -1 gives row 0.
                index == maxOf(selected, 0) -> Modifier.focusRequester(focus)
                else -> Modifier
            },
            onClick = { onPick(index) },
        )
    }
}
