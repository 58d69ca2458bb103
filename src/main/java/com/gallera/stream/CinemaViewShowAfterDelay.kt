/*
 * Acts only if open is false when called: waits 380 ms, then shows the item at cur's index as read
 * after the wait, or null when out of range.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun cinemaViewShowAfterDelay(
    list: List<Item>,
    isOpen: MutableState<Boolean>,
    cur: MutableIntState,
    shown: MutableState<Item?>
) {
    if (!isOpen.value) {
        delay(380L)
        shown.value = list.getOrNull(cur.intValue)
    }
}
