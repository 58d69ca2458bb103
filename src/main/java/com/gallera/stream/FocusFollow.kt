/*
 * Copies focusTarget into focused and suspends until cancelled.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

suspend fun CoroutineScope.followFocus(focusTarget: MutableState<Item?>, focused: MutableState<Item?>) {
    snapshotFlow { focusTarget.value }
        .collectLatest { item ->
            if (focused.value != null) delay(200)
            focused.value = item
        }
}
