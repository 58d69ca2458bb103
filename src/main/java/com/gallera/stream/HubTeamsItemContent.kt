/*
 * Renders one favourite-team logo tile for a lazy list row, taking the team at index and opening
 * it on click.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.gallera.stream.SportHubFavs.TeamFav

/** One favourite team tile in the hub list. */
class HubTeamsItemContent(
  private val items: List<Any?>,
  private val hub: HubCtx,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    val fav = items[index] as TeamFav
    // Remembered per fav and hub, so the click action is rebuilt only when either changes.
    val onOpen = remember(fav, hub) { TeamOpenAction(fav, hub) }
    LogoTile(fav.name, fav.short, fav.logo.orEmpty(), onClick = onOpen)
  }
}
