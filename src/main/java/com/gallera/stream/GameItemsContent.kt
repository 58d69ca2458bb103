/*
 * Draws one game row per list index with false as the second argument; the click lambda calls
 * hub.select and is reused until hub or game changes.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class GameItemsContent(
  private val items: List<Any?>,
  private val hub: HubCtx,
) {
  @Composable
  fun Content(index: Int) {
    val g = items[index] as SportData.Game
    MatchRow(g, false, onClick = remember(hub, g) { { hub.select(g) } })
  }
}
