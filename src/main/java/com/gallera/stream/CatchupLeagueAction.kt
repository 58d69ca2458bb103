package com.gallera.stream

import androidx.compose.runtime.MutableState

/**
 * This leaves the sport filter untouched; only the league state is read and written.
 */
internal class CatchupLeagueAction(
    internal val chip: CatchupFilterLogic.Chip,
    internal val leagueState: MutableState<String?>,
) : () -> Unit {
    // Selecting the already selected league clears the league filter.
    public override fun invoke() {
        leagueState.value = if (leagueState.value == chip.key) null else chip.key
    }
}
