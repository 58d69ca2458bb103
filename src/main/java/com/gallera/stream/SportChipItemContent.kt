/*
 * Draws one compact sport filter pill for a lazy-row index. It is labelled with the chip's label
 * and count, and is selected when the shared sport state equals the chip's key.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class SportChipItemContent(
    private val items: List<CatchupFilterLogic.Chip>,
    private val sportState: MutableState<Any?>,
    private val leagueState: MutableState<Any?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val chip = items[index]
        val label = "${chip.label}  ${chip.count}"
        val selected = sportState.value == chip.key
        // Keyed on both states and the chip, so the remembered handler is rebuilt whenever any of
        // them changes.
        val onClick: () -> Unit = remember(sportState, chip, leagueState) {
            {
                sportState.value = chip.key
                // Picking a sport also clears the league choice, so a league chosen under another
                // sport does not stay selected.
                leagueState.value = null
            }
        }
        FilterPill(
            label = label,
            selected = selected,
            compact = true,
            onClick = onClick,
        )
    }
}
