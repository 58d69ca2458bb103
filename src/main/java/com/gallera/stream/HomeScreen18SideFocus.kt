package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Scroll the first tab to the top and move focus to the content; if the content
// doesn't take focus in time, fall back to the sidebar.
suspend fun homeScreen18SideFocus(
    states: List<LazyListState>,
    sideFocus: FocusRequester,
) {
    // Scroll first so the first card is laid out; a failed scroll is ignored.
    runCatching { states[0].scrollToItem(0, 0) }
    // Up to 8 tries, 60 ms apart (about 480 ms), before the sidebar fallback.
    repeat(8) {
        delay(60)
        if (runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)) return
    }
    // не дождались плитки — остаёмся на сайдбаре
    runCatching { sideFocus.requestFocus() }
}
