/*
 * Draws one game row per list index, passing whether the hub lists any channels for that game; the
 * click handler is remembered per hub and game.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ChanGameItemsContent(
  private val items: List<Any?>,
  private val hub: HubCtx,
) {
  @Composable
  fun Content(index: Int) {
    // The cast throws if the item at this index is not a Game.
    val g = items[index] as SportData.Game
    val cs = hub.chans(g)
    MatchRow(
      g,

      cs.isNotEmpty(),
      onClick = remember(hub, g) { SelectMatch5(hub, g) },
    )
  }
}
