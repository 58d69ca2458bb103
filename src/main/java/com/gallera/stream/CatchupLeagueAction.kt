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
        setCatchupLeague(
            leagueState,
            if (catchupLeague(leagueState) == chip.key) null else chip.key
        )
    }
}
