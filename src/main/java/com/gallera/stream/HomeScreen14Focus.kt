package com.gallera.stream

import kotlinx.coroutines.delay

// Авто-фокус на первой карточке контента, если для этого таба запрошен фокус —
// точечно, один раз.
suspend fun homeScreen14Focus(hidden: Boolean, tab: Int) {
    if (hidden) return
    if (AppNav.focusTab != tab) return
    // A pending focus restore is waiting for this tab's content — let it own first focus.
    if (LastFocus.pending != null) return
    // Clear the request before focusing so it is consumed once and later calls for this tab do
    // nothing.
    AppNav.focusTab = -1
    // идём к первой карточке до успеха (контент может ещё подгружаться)
    if (!focusSoon(150L) { runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false) }) {
        // Nine more attempts, 150 ms apart (about 1.35 s), while content may still be loading.
        repeat(9) { delay(150); if (runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)) return }
    }
}
