/*
 * Draws the game at a given list index as a match row that opens that game's match page when
 * clicked.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class MatchCenterItem(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        // The click action is rebuilt only when the hub or the game changes.
        val onClick = remember(hub, g) { MatchGameOpen(hub, g) }
        MatchRow(g, false, onClick = onClick)
    }
}
