/*
 * Tap handler that stores the chosen league's path in the shared league state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class FavoritePickerLeagueSelect(
    private val league: SportData.League,
    private val leaguePath: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        leaguePath.value = league.path
    }
}
