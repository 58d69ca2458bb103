/*
 * Builds the row content for game items in a lazy list, drawing each game at its index as a
 * NotRecordedRow.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

/**
 * groups is only checked for emptiness, and its elements are never read.
 */
fun catchupGroupGameItem(
    items: List<SportData.Game>,
    groups: List<*>,
    focusRequester: FocusRequester
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    // Only the very first row of the list, with no groups above it, takes the focus requester
    NotRecordedRow(items[index], index == 0 && groups.isEmpty(), focusRequester)
}
