package com.gallera.stream

import androidx.compose.runtime.MutableState

/**
 * Holds both filter states because every sport tap must also clear the league filter.
 */
internal class CatchupSportAction(
    internal val chip: CatchupFilterLogic.Chip,
    internal val sportState: MutableState<String?>,
    internal val leagueState: MutableState<String?>,
) : () -> Unit {
    // Toggles the sport filter and always resets the league filter.
    public override fun invoke() {
        sportState.value = if (sportState.value == chip.key) null else chip.key
        leagueState.value = null
    }
}
