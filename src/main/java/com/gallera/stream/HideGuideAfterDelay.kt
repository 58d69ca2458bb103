package com.gallera.stream

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Suspends 180 seconds, then hides the guide unless cancelled first.
 */
suspend fun hideGuideAfterDelay(showGuide: MutableState<Boolean>) {
    delay(180000L)
    showGuide.value = false
}
