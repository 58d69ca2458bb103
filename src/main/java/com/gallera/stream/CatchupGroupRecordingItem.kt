/*
 * Builds the row content for recording entries in a lazy list, drawing each entry at its index as
 * a RecordingRow.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

/**
 * label and firstLabel are compared with ==, so two null labels also count as the first group.
 */
fun catchupGroupRecordingItem(
    items: List<SportCatchupLogic.Entry>,
    label: String?,
    firstLabel: String?,
    focusRequester: FocusRequester
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    // Only the first row of the first group takes the focus requester
    RecordingRow(items[index], index == 0 && label == firstLabel, focusRequester)
}
