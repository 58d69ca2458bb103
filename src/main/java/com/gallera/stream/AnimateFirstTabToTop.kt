package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

// Smoothly scrolls the first tab's list to the top.
private suspend fun animateFirstTabToTop(states: List<LazyListState>) {
    // Suspends until the scroll ends; throws if states is empty.
    states[0].animateScrollToItem(0)
}
