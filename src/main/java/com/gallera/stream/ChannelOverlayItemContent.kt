/*
 * Supplies the body for each row of a lazy channel list. For an index it reads the item and marks
 * it as playing when its id equals curId. It gives one row the shared focus requester and passes
 * ChannelRow remembered focus and pick actions built from this object's inputs.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.CoroutineScope

internal class ChannelOverlayItemContent(
    private val items: List<Item>,
    private val curId: String?,
    private val startIdx: Int,
    private val chanFocus: FocusRequester,
    private val onFocusedCh: ((Item) -> Unit)?,
    private val jumpScope: CoroutineScope,
    private val listState: LazyListState,
    private val onPick: (Item, List<Item>) -> Unit,
    private val chanList: List<Item>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val ch = items[index]
        ChannelRow(
            ch = ch,
            isPlaying = ch.id == curId,
            modifier =
                if (index == startIdx || (startIdx < 0 && index == 0)) {
                    // The row at startIdx gets the focus requester, or row 0 when startIdx is
                    // negative (startIdx -1 focuses the first row), so at most one row holds it.
                    Modifier.focusRequester(chanFocus)
                } else {
                    Modifier
                },
            onFocused = remember(onFocusedCh, ch, jumpScope, listState, index) {
                // The action object is remembered with these keys, so a new one is built only when
                // one of them changes.
                ChannelFocusAction(onFocusedCh, ch, jumpScope, listState, index)
            },
            onPick = remember(onPick, ch, chanList) { ChannelPickAction(onPick, ch, chanList) },
        )
    }
}
