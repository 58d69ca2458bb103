package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

/** Scroll the row back to its first item, wait three frames, then focus the first card. */
private suspend fun focusRowAfterFrames(rowState: LazyListState?, firstCard: FocusRequester) {
    rowState?.scrollToItem(0, 0)
    // The waiting frames let the scrolled row lay out its first card before focus is requested.
    repeat(3) { withFrameNanos { } }
    // Any exception from requestFocus is ignored.
    runCatching { firstCard.requestFocus() }
}
