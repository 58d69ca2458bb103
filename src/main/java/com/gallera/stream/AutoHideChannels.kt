/*
 * Hides the channel list 15 seconds after the last change to interact, but only if it was shown
 * when called; each change restarts the countdown.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

suspend fun CoroutineScope.autoHideChannels(showChannels: MutableState<Boolean>, interact: MutableLongState) {
    if (showChannels.value) {
        snapshotFlow { interact.longValue }.collectLatest { hideChannelsAfterDelay(showChannels) }
    }
}
