/*
 * Requests focus on a FocusRequester after a 100 ms delay and ignores any failure.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

internal suspend fun requestFocusAfterDelay(close: FocusRequester): Unit {
  delay(100L)
  runCatching({close.requestFocus()})
}
