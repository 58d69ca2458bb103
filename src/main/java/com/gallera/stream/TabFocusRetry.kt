package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay

// Retry-focus the requested content tab after the next frame: up to 60 attempts, 40 ms apart,
// stopping as soon as the focus request succeeds.
suspend fun retryTabFocus(jumpTick: MutableIntState, tab: MutableState<Int>) {
    // Zero means no jump was requested.
    if (jumpTick.intValue == 0) return
    val want = tab.value
    withFrameNanos {}
    repeat(60) {
        // A throwing request counts as a failure; all 60 attempts span about 2.4 s.
        if (ContentFocus.tab == want && runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)) return
        delay(40)
    }
}
