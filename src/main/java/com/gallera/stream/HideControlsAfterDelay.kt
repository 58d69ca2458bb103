package com.gallera.stream

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits AppSettings.hideSec seconds, for example 5 gives 5000 ms, then hides the controls.
 */
suspend fun hideControlsAfterDelay(controls: MutableState<Boolean>) {
    delay((AppSettings.hideSec) * 1000L)
    controls.value = false
}
