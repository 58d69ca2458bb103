package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun focusPreview(
    previewState: LazyGridState,
    firstPreview: FocusRequester
) {
    previewState.scrollToItem(0)
    // Wait a frame so the first cell is composed before it takes focus.
    withFrameNanos { }
    // A failed focus request is swallowed; the grid stays scrolled to the top.
    try {
        firstPreview.requestFocus()
    } catch (_: Throwable) {
    }
}
