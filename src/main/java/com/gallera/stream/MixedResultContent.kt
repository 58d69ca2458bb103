/*
 * Draws the game at a given index as a result row showing start, team short names, logos and score
 * line. The row's click handler is built from the hub and that game.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MixedResultContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]

        ResultRow(
            item.start,
            item.home.short,
            item.home.logo,
            item.away.short,
            item.away.logo,
            scoreLine(item).takeIf { it != "vs" } ?: "",
            onClick = MatchGameOpen(
                hub = hub,
                game = item,
            ),
        )
    }
}
