package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)
private suspend fun browseScreenJumpFirst(
    scope: CoroutineScope,
    state: BrowseState,
    key: BrowseKey,
    listState: LazyListState,
    jumpFirst: MutableState<Boolean>,
    gridState: LazyGridState,
    restoreFocus: FocusRequester,
) {
    val requested = jumpFirst.value
    if (requested) {
        // Wait until the state reports the requested key (up to 5 s).
        var elapsed = 0
        // Gives up after 5000 ms (100 polls of 50 ms) and scrolls anyway, even if lastKey never
        // matches.
        while (state.lastKey != key && elapsed < 5000) { delay(50); elapsed += 50 }
        // Scroll the active layout back to the first item.
        if (BrowsePrefs.cinema) listState.scrollToItem(0, 0)
        else try { gridState.scrollToItem(0) } catch (_: Throwable) {}
        // Wait two frames and a short delay before focusing.
        scope.coroutineContext.monotonicFrameClock.withFrameNanos(::noopFrame1)
        // Two frames plus 150 ms let the first item lay out before focus is requested.
        scope.coroutineContext.monotonicFrameClock.withFrameNanos(::noopFrame2)
        delay(150)
        try { restoreFocus.requestFocus() } catch (_: Throwable) {}
        // The flag is cleared only after the focus attempt, whether or not it succeeded.
        jumpFirst.value = false
    }
}

private fun noopFrame1(t: Long) {}

private fun noopFrame2(t: Long) {}
