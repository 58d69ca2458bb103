/*
 * Draws one compact day filter pill for a lazy-row index. The pill shows as selected when the
 * shared day state holds that day's offset, and tapping it writes that offset into the state.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class DayChipItemContent(
    private val items: List<CatchupFilterLogic.Day>,
    private val dayState: MutableState<Int?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val day = items[index]
        val label = day.label
        val selected = dayState.value == day.offset
        // Remembered per state and day, so the same click handler is reused across recompositions
        // until either one changes.
        val onClick: () -> Unit = remember(dayState, day) {
            { dayState.value = day.offset }
        }
        FilterPill(
            label = label,
            selected = selected,
            compact = true,
            onClick = onClick,
        )
    }
}
