/*
 * Click handler for a channel row. It reports the item as focused at once, then launches a
 * coroutine in jumpScope that scrolls ls to index i.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChannelItemClick(private val onFocusedCh: (Item?) -> Unit, private val item: Item, private val jumpScope: CoroutineScope, private val ls: LazyListState, private val i: Int) : () -> Unit {
    override fun invoke() {
        onFocusedCh(item)
        jumpScope.launch {
            ls.scrollToItem(i)
        }
    }
}
