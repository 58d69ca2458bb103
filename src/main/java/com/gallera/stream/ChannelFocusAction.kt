/*
 * Records that channel `ch` at row `i` has focus: it becomes the focus target, the channel panel
 * is marked active and the row index is stored, then a coroutine in plScope scrolls chanState to
 * row `i`.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ChannelFocusAction(
    private val focusTarget: MutableState<Item?>,
    private val ch: Item,
    private val inChannels: MutableState<Boolean>,
    private val i: Int,
    private val chanFocusIdx: MutableIntState,
    private val plScope: CoroutineScope,
    private val chanState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        focusTarget.value = ch; inChannels.value = true; chanFocusIdx.intValue = i
        // Scroll the channel list to the focused row.
        plScope.launch { holdJump(chanState, i) }
    }
}
