/*
 * Renders one league as a compact pill, checked when its path is a hub favorite league; a tap
 * makes that league's path the current league.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FavoritePickerLeagueItem(
    private val items: List<Any?>,
    private val leaguePath: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Items must be SportData.League, or the cast throws.
        val league = items[i] as SportData.League
        val sel = SportHubFavs.leagues.contains(league.path)
        FilterPill(
            label = league.name,
            selected = sel,
            compact = true,
            icon = if (sel) AIcon.Check else null,
            onClick = remember(league) { FavoritePickerLeagueSelect(league, leaguePath) },
        )
    }
}
