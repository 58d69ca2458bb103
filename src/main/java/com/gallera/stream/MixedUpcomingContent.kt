/*
 * Draws the game at a given index as an upcoming row, built from that game and the hub.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MixedUpcomingContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws.
        val item = items[index]

        UpcomingRow(item, hub)
    }
}
