package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Body of the {@code items {}} block in the HubTeams league row. Renders a single league
 * filter pill with focus tracking that selects the league on click.
 */
internal class HubTeamsItem(
    private val items: List<SportData.League>,
    private val current: SportData.League?,
    private val selState: MutableState<SportData.League?>,
) {
    @Suppress("unused")

    @Composable
    fun LazyItemScope.Content(index: Int) {
        val l = items[index]
        // Selection compares paths, not identity; a null current highlights no pill. Clicking
        // stores this league in selState.
        FilterPill(l.name, current?.path == l.path, Modifier.trackFocus(), raw = true, onClick = { selState.value = l })
    }
}
