package com.gallera.stream

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Suspends 15 seconds, then hides the channel list unless cancelled first.
 */
suspend fun hideChannelsAfterDelay(showChannels: MutableState<Boolean>) {
    delay(15000L)
    showChannels.value = false
}
