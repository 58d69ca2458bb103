/*
 * Renders the sport at a list index as a logo tile that opens hub tab 1 for that sport.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class HubOverviewSportItem(
  private val items: List<SportData.Sport>,
  private val counts: Map<String, Int>,
  private val hub: HubCtx,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val s = items[index]
    // The logo comes from the first league listed under this sport, or stays null if none matches.
    val logo = SportData.LEAGUES.firstOrNull { it.sport == s.key }?.let { SportData.leagueLogos[it.path] }
    val n = counts[s.key] ?: 0
    // A count of 3 appends " (3)" to the translated label, while zero or a missing count adds
    // nothing.
    val label = Lang.tr(s.label) + if (n > 0) " ($n)" else ""
    LogoTile(label, s.label, logo.orEmpty(), gold = s.key in SportHubFavs.sports, onClick = { hub.goTab(1, s.key) })
  }
}
