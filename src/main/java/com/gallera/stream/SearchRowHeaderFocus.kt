package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

// scroll the row back to its start, wait a few frames, then focus the first card
private suspend fun focusFirstCard(rowState: LazyListState, firstCard: FocusRequester) {
    rowState.scrollToItem(0, 0)
    // Three frames let the scrolled row lay out before focus is requested. A failed request is
    // ignored.
    repeat(3) { withFrameNanos { } }
    try { firstCard.requestFocus() } catch (_: Throwable) {}
}
