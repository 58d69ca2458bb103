/*
 * Restores focus on the browse screen when ready is true, after clearing LastFocus.pending. Cinema
 * mode scrolls the list to restoreIdx, waits two frames, then requests focus directly; the grid
 * path hands the request to focusSoon with 200, yielding false if it throws.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

@OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)
private suspend fun browseScreenRestoreFocus(
    scope: CoroutineScope,
    ready: Boolean,
    listState: LazyListState,
    restoreIdx: MutableIntState,
    restoreFocus: FocusRequester,
) {
    if (ready) {
        LastFocus.pending = null
        if (BrowsePrefs.cinema) {
            val idx = restoreIdx.intValue
            listState.scrollToItem(idx, 0)
            // Waiting two frames lets the item scrolled to be laid out before focus is requested.
            scope.coroutineContext.monotonicFrameClock.withFrameNanos(::noopFrame0)
            scope.coroutineContext.monotonicFrameClock.withFrameNanos(::noopFrame1)
            tryRequestFocus(restoreFocus)
        } else {
            // Grid: request focus after a short delay; false if the request fails
            focusSoon(200) { scope.runCatching { restoreFocus.requestFocus() }.getOrDefault(false) }
        }
    }
}

private fun noopFrame0(t: Long) {}

private fun noopFrame1(t: Long) {}

private fun tryRequestFocus(restoreFocus: FocusRequester) {
    try { restoreFocus.requestFocus() } catch (_: Throwable) { }
}
