package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

// ---------- Focus restore across screen swaps ----------

// Waits one frame, then retries tryFocus every FOCUS_STEP_MS until it succeeds
// or timeoutMs has elapsed; the last attempt's result is returned.
private const val FOCUS_STEP_MS = 40L

suspend fun focusSoon(timeoutMs: Long, tryFocus: () -> Boolean): Boolean {
    var elapsed = 0L
    // Skip one frame so a node composed in this pass is laid out and attached before the first
    // attempt.
    withFrameNanos { }
    while (elapsed < timeoutMs) {
        if (tryFocus()) return true
        // short non-blocking wait to give layout/focus time without spinning
        kotlinx.coroutines.delay(FOCUS_STEP_MS)
        // Only delays are counted, not the time spent in tryFocus, so with 150 ms it tries at
        // about 0, 40, 80 and 120, then once more after 160.
        elapsed += FOCUS_STEP_MS
    }
    return tryFocus()
}

@Composable
fun Modifier.restoreFocus(id: String): Modifier {
    val fr = remember { FocusRequester() }

    // Register/unregister with FocusReturn
    DisposableEffect(id, fr) {
        FocusReturn.add(id, fr)
        onDispose { FocusReturn.remove(id, fr) }
    }

    // Try to restore focus exactly once for this composition.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so a later change of id doesn't rerun this check.
        if (LastFocus.pending == id) {
            // requestFocus throws while the node isn't attached yet; that counts as a miss.
            focusSoon(150L) { runCatching { fr.requestFocus() }.getOrDefault(false) }
            // Cleared even when every attempt failed, so a later composition with the same id
            // won't retry.
            LastFocus.pending = null
        }
    }
    return this.focusRequester(fr)
}

// ---------- Content-focus memory ----------

/**
 * Tracks focus on this node with its own [FocusRequester] and records it in
 * [ContentMemory] whenever the node gains focus.
 */
@Composable
fun Modifier.trackFocus(): Modifier {
    val fr = remember { FocusRequester() }
    DisposableEffect(Unit) {
        // Clear only if the record still holds this requester, so a newer focused node's entry
        // survives.
        onDispose { if (ContentMemory.last === fr) ContentMemory.last = null }
    }
    return this.focusRequester(fr).onFocusChanged {
        if (it.isFocused) ContentMemory.last = fr
    }
}

/** Track focus on an externally-owned requester and bind it to this node. */
@Composable
fun Modifier.trackFocus(fr: FocusRequester): Modifier {
    DisposableEffect(fr) {
        onDispose { if (ContentMemory.last === fr) ContentMemory.last = null }
    }
    return this.focusRequester(fr).onFocusChanged { if (it.isFocused) ContentMemory.last = fr }
}
