package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Scroll the given tab to the top and move focus to the first header tab; if it
// doesn't take focus in time, fall back to the sidebar.
suspend fun homeScreen19SideFocus(
    states: List<LazyListState>,
    tab: Int,
    sideFocus: FocusRequester,
) {
    // An out-of-range tab index throws here, and runCatching swallows it.
    runCatching { states[tab].scrollToItem(0, 0) }
    // Up to 8 tries, 60 ms apart (about 480 ms), before the sidebar fallback.
    repeat(8) {
        delay(60)
        if (runCatching { HeaderFocus.firstTab.requestFocus() }.getOrDefault(false)) return
    }
    // вкладка не получила фокус — остаёмся на сайдбаре
    runCatching { sideFocus.requestFocus() }
}
