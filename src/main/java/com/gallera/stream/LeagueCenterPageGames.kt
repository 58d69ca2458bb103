package com.gallera.stream

import com.gallera.stream.SportData.Game
import com.gallera.stream.SportData.League
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Fetches every day in [window] in parallel and waits for all of them. */
internal class LeagueCenterPageGames(
  private val window: IntRange,
  private val league: League,
): suspend (CoroutineScope) -> List<List<Game>> {
  override suspend fun invoke(scope: CoroutineScope): List<List<Game>> {
    // One async fetch per day offset. A window of 0..2 starts three at once, and an empty window
    // starts none.
    val days = window.map { d -> scope.async(block = LeagueCenterPageFetch(league, d)) }
    // Results keep the window's order. awaitAll throws as soon as any fetch fails.
    return days.awaitAll()
  }
}
