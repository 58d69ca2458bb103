/*
 * Draws the person at a given index as a clickable row. Its content comes from an info row built
 * for that person.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PersonItemsContent(
    private val items: List<SportTeamData.Person>,
    private val hub: HubCtx,
    private val league: SportData.League,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or this throws.
        val item = items[index]

        // Each row's click handler carries the person, the hub and the league.
        FRow(
            onClick = TeamCenterPagePlayerOpen(
                person = item,
                hub = hub,
                league = league,
            ),
        ) {
            // The info row is built from the person, then invoked with FRow's receiver scope so it
            // draws inside the row.
            TeamCenterPageInfoRow(item)(this)
        }
    }
}
