package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

// Smoothly scrolls the given tab's list to the top.
private suspend fun animateSelectedTabToTop(states: List<LazyListState>, tab: Int) {
    // Throws if tab is out of range; suspends until scrolling finishes.
    states[tab].animateScrollToItem(0)
}
