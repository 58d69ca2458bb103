/*
 * Renders the game at a list index as a match card whose click opens that game through the hub.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class HubOverviewGameItem(
  private val items: List<SportData.Game>,
  private val hub: HubCtx,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val g = items[index]
    MatchCard(g, false, onClick = { hub.open(g) })
  }
}
