/*
 * Waits 60 ms, then requests focus on posterReq; runCatching discards any exception thrown.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun cinemaViewRequestFocus(posterReq: FocusRequester) {
    delay(60L)
    val it = posterReq
    runCatching { it.requestFocus() }
}
