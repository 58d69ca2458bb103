package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

// Instant jump of the given tab's list to the top.
private suspend fun jumpTabToTop(states: List<LazyListState>, tab: Int) {
    // Throws IndexOutOfBoundsException when tab is not a valid index into states.
    states[tab].scrollToItem(0, scrollOffset = 0)
}
