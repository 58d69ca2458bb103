package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Skacz do wskazanego odcinka: przewiń listę na 2 pozycje przed targetem,
 * odczekaj dwie klatki i ustaw focus na itemie targetu.
 */
suspend fun CoroutineScope.jumpTo(state: LazyListState, target: Int, requesters: HashMap<Int, FocusRequester>) {
    // Leaves two rows above the target, clamped at 0. Target 1 scrolls to 0 and target 7 to 5.
    val start = (target - 2).coerceAtLeast(0)
    state.scrollToItem(start)
    // Two frames let the scrolled items compose first. Focus errors from an unattached requester
    // are swallowed.
    withFrameNanos { }
    withFrameNanos { }
    try { requesters.getOrPut(target){ FocusRequester() }.requestFocus() } catch (_: Throwable) {}
}
