package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Focuses this requester after a short delay, falling back to [backReq] if that fails. */
private suspend fun androidx.compose.ui.focus.FocusRequester.requestFocusAfterDelay(backReq: FocusRequester) {
    delay(60L)
    // Focus failures, including a failed fallback, are swallowed. Cancellation during the delay
    // still propagates.
    runCatching { requestFocus() }.onFailure { runCatching { backReq.requestFocus() } }
}
