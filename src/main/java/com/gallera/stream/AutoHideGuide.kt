/*
 * Hides the guide 180 seconds after the last change to interact, if it was shown when called; each
 * change cancels the pending hide.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

suspend fun CoroutineScope.autoHideGuide(showGuide: MutableState<Boolean>, interact: MutableLongState) {
    if (showGuide.value) {
        snapshotFlow { interact.longValue }.collectLatest { hideGuideAfterDelay(showGuide) }
    }
}
