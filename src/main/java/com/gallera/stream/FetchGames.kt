/*
 * Kind 0 leagues load games by date; others load current games, then keep only that day's games.
 */
package com.gallera.stream

suspend fun fetchGames(league: SportData.League, ymd: String, maxAgeMs: Long): List<SportData.Game> {
    val scored = league.kind == 0
    return SportData.load(league, "${league.path}|${if (scored) ymd else "now"}", if (scored) ymd else "", maxAgeMs).let { list -> if (scored) list else list.filter { SportData.onDay(it, ymd, General.zone()) } }
}
