/*
 * Renders one league-center match row, taking the game at index and opening it through the hub on
 * click.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.gallera.stream.SportData.Game

/** One match row in the league center list. */
class LeagueCenterPageItemContent(private val items: List<Game>, private val hub: HubCtx) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    val g = items[index]
    // The row is marked as having a channel when hub.chans returns a non-empty result for the
    // game.
    val withChannel = !hub.chans(g).isEmpty()
    val onOpen = remember(hub, g) { LeagueCenterPageGameOpen(hub, g) }
    MatchRow(g, withChannel, onClick = onOpen)
  }
}
