/*
 * Hides the playback controls after a configurable idle time, and restarts the timer on each
 * interaction.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

suspend fun CoroutineScope.autoHideControls(controls: MutableState<Boolean>, panel: MutableState<com.gallera.stream.Panel>, showChannels: MutableState<Boolean>, showGuide: MutableState<Boolean>, playing: MutableState<Boolean>, cur: MutableState<NowPlaying>, interact: MutableLongState) {
    // This is checked once, at call time. The controls must be visible, with no panel, channel
    // list or guide open, and the content must be playing or live. Otherwise the function returns
    // at once.
    if (controls.value
        && panel.value == Panel.NONE
        && !showChannels.value
        && !showGuide.value
        && (playing.value || cur.value.live)
    ) {
        snapshotFlow { interact.longValue }.collectLatest { hideControlsAfterDelay(controls) }
    }
}
