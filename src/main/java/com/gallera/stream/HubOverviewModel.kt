/*
 * Holds one snapshot of hub overview data: game lists, an optional top game, leagues, per-key
 * counts and games grouped under string keys.
 */
package com.gallera.stream

class HubOverviewModel(
    val games: List<SportData.Game>,
    val liveMine: List<SportData.Game>,
    val upcoming: List<SportData.Game>,
    val finals: List<SportData.Game>,
    val top: SportData.Game?,
    val withCh: Set<String>,
    val popular: List<SportData.League>,
    val newsLeagues: List<SportData.League>,
    val counts: Map<String, Int>,
    val topEvents: List<SportData.Game> = emptyList(),
    val bySport: List<Pair<String, List<SportData.Game>>> = emptyList(),
)
