package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

/**
 * Same effect as animateFirstTabToTop; throws on an empty states list.
 */
private suspend fun animateFirstTabToTopNested(states: List<LazyListState>) {
    // Always targets the first tab's state, not the selected tab's.
            states[0].animateScrollToItem(0)
}
