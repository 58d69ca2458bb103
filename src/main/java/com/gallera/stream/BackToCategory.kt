package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun backToCategory(
    catState: LazyListState,
    selDelegate: MutableIntState,
    firstFocus: FocusRequester
) {
    // Keeps up to three rows above the selection in view; selection 2 scrolls to 0.
    catState.scrollToItem(maxOf(selDelegate.intValue - 3, 0))
    // Wait a frame so the scrolled-to row is composed before it takes focus.
    withFrameNanos { }
    try {
        firstFocus.requestFocus()
    } catch (_: Throwable) {
    }
}
