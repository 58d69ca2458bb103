package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class SportItemsContent(private val items: List<Any?>, private val ctx: Context) {
  @Composable
  fun Content(index: Int) {
    // Every item must be a SportData.Sport, or the cast throws ClassCastException.
    val s = items[index] as SportData.Sport
    // The logo passed below is null when no league has this sport or leagueLogos has no entry for
    // its path.
    val ch = s.key in SportHubFavs.sports
    // The tile logo is taken from the first league of this sport
    LogoTile(Lang.tr(s.label), SportData.LEAGUES.firstOrNull { it.sport == s.key }?.let { SportData.leagueLogos[it.path] }, s.label, fav = ch, onClick = remember(ctx, s) { HubSportClick(ctx, s) })
  }
}
