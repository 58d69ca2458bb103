/*
 * Renders the league at a list index as a logo tile that opens it through the hub.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class HubOverviewLeagueItem(
  private val items: List<SportData.League>,
  private val hub: HubCtx,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val l = items[index]
    // A league with no logo entry gets an empty string, and the tile is gold when the league's
    // path is a favourite.
    LogoTile(l.name, l.name, SportData.leagueLogos[l.path].orEmpty(),
      gold = l.path in SportHubFavs.leagues,
      onClick = HubLeagueOpen(hub, l))
  }
}
