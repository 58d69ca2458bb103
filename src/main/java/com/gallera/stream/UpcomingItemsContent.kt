/*
 * Draws an upcoming row for the item at each index; the cast throws if that item is not a Game.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable

internal class UpcomingItemsContent(
  private val items: List<Any?>,
  private val hub: HubCtx,
) {
  @Composable
  fun Content(index: Int) = UpcomingRow(items[index] as SportData.Game, hub)
}
