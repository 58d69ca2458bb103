package com.gallera.stream

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

/**
 * Waits briefly, then moves focus to the next focusable element.
 * Errors from the focus move are ignored.
 */
internal suspend fun moveFocusAfterDelay(focusManager: FocusManager) {
    // If the coroutine is cancelled during this 250 ms delay, the focus move never runs.
    delay(250L)
    try {
        focusManager.moveFocus(FocusDirection.Next)
    } catch (_: Throwable) {
        // best-effort; ignore
    }
}
