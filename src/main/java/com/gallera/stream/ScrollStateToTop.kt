/*
 * Jumps the list at index id to the top without animation, and an out-of-range id does nothing.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollStateToTop(states: List<LazyListState>, id: Int) {
    states.getOrNull(id)?.scrollToItem(0, 0)
}
