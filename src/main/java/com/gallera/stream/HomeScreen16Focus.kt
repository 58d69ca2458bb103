package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Возврат на Home после скрытия: возвращаем фокус на сохранённую карточку (LastFocus.pending),
// иначе — на контент, если для этого таба запрошен фокус.
suspend fun homeScreen16Focus(hidden: Boolean, states: List<LazyListState>, tab: Int, wasHidden: MutableState<Boolean>) {
    if (hidden) { wasHidden.value = true; return }
    // Act only on the hidden-to-visible transition, not on every call while visible.
    if (!wasHidden.value) return
    wasHidden.value = false
    HomeReturn.returning = false
    val pending = LastFocus.pending
    if (pending != null) {
        if (focusSoon(150L) { FocusReturn.request(pending) }) { LastFocus.pending = null; return }
        // Give the pending restore another 350 ms before falling back.
        delay(350)
        // Still set means no one consumed it during the wait.
        if (LastFocus.pending != null) {
            LastFocus.pending = null
            // Фолбэк: фокус на контент только если лента у верха
            // (tab 0: первый элемент; tabs 1..2: не дальше второго).
            val st = states[tab]
            // Tabs above 2 never get the content fallback.
            val nearTop = if (tab == 0) st.firstVisibleItemIndex == 0 else tab in 1..2 && st.firstVisibleItemIndex <= 1
            if (nearTop) {
                runCatching { ContentFocus.req.requestFocus() }
            }
        }
        // The pending path never falls through to the focusTab request.
        return
    }
    if (AppNav.focusTab != tab) return
    AppNav.focusTab = -1
    if (!focusSoon(150L) { runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false) }) {
        repeat(9) { delay(150); if (runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)) return }
    }
}
