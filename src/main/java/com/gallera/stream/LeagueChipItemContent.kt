/*
 * Draws one compact league filter pill for a lazy-row index. It shows the chip's label and count,
 * is selected when the shared league state equals the chip's key, and stores that key when tapped.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class LeagueChipItemContent(
    private val items: List<CatchupFilterLogic.Chip>,
    private val leagueState: MutableState<Any?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val chip = items[index]
        // Two spaces separate the label and the count, so a chip labelled Cup with count 3 reads
        // "Cup  3".
        val label = "${chip.label}  ${chip.count}"
        val selected = leagueState.value == chip.key
        val onClick: () -> Unit = remember(leagueState, chip) {
            { leagueState.value = chip.key }
        }
        FilterPill(
            label = label,
            selected = selected,
            compact = true,
            onClick = onClick,
        )
    }
}
