package com.gallera.stream

import com.gallera.stream.SportData.Game
import com.gallera.stream.SportData.League
import kotlinx.coroutines.CoroutineScope

/** Fetches the league's games for day offset [d]. */
internal class LeagueCenterPageFetch(
  private val league: League,
  private val d: Int,
) : suspend (CoroutineScope) -> List<Game> {
  override suspend fun invoke(scope: CoroutineScope): List<Game> {
    // Day offset d becomes a date in the zone that General.zone() returns.
    val date = SportData.ymd(d, General.zone())
    // today (d == 0) gets a shorter limit than other days
    val ttl = if (d == 0) 40000L else 300000L
    // The longer limit, 300000, is 7.5 times today's 40000.
    return SportData.fetch(league, date, ttl)
  }
}
