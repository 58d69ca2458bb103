package com.gallera.stream

import androidx.compose.runtime.Composable

internal class UpcomingItemsContent(
  private val items: List<Any?>,
  private val hub: HubCtx,
) {
  /**
   * Every item must be a SportData.Game, or the cast throws ClassCastException.
   */
  @Composable
  fun Content(index: Int) = UpcomingRow(items[index] as SportData.Game, hub)
}
