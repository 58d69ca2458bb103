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
    // Starred when the league's path, not its name, is among favourite leagues.
    LogoTile(l.name, SportData.leagueLogos[l.path], l.name,
      starred = l.path in SportHubFavs.leagues,
      onClick = { hub.open(l) })
  }
}
