package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember

/** Single featured game: a favorite or the most popular live game, then upcoming ones,
 *  trying games that pass [visible] first; falls back to any live game, then the latest finished one. */
private fun featured(
    games: List<SportData.Game>,
    visible: (SportData.Game) -> Boolean
): SportData.Game? {
    // Popularity rank dominates the upcoming score and start minutes only break ties. League index
    // 2 with start 120 s scores 2×100000+2 = 200002.
    fun pick(
        live: List<SportData.Game>,
        upcoming: List<SportData.Game>
    ): SportData.Game? =
        live.firstOrNull { SportHubFavs.isFavGame(it) }
            ?: live.minByOrNull { popularity(it) }
            ?: upcoming.firstOrNull { SportHubFavs.isFavGame(it) }
            ?: upcoming.minByOrNull { popularity(it) * 100_000L + (it.start / 60L) % 100_000L }

    val live = games.filter { it.state == 1 && !it.solo }
    val upcoming = games.filter { it.state == 0 && statusKind(it) == 0 && !it.solo }.sortedBy { it.start }
    // Games passing the filter win first; otherwise hidden games may still be featured.
    return pick(live.filter(visible), upcoming.filter(visible))
        ?: pick(live, upcoming)
        ?: games.filter { it.state == 1 }.firstOrNull()
        ?: games.filter { it.state == 2 && !it.solo }.maxByOrNull { it.start }
}

private fun LazyListScope.groupedGames(
    games: List<SportData.Game>, hub: HubCtx, timeFirst: Boolean
) {
    val v = filterVisibleGames(games, hub.live)
    if (v.allHidden) {
        item(key = "hidden") { HiddenConfirmedCard() }
        return
    }
    // Game keys become lazy-list item keys, which must be unique, so duplicates are dropped first.
    val visible = v.shown.distinctBy { it.key }
    val groups = visible.groupBy { it.groupName }
    groups.forEach { (group, list) ->
        val league = SportData.leagueOf(list.first())
        // The "h" and "g" prefixes keep header keys apart from game keys.
        item(key = "h$group") {
            val logo = league?.let { SportData.leagueLogos[it.path] }
            CompetitionHeader(
                group,
                logo,
                list.count { it.state == 1 },
                list.size
            )
        }
        items(list, key = { "g${it.key}" }) { g ->
            val hasServers = hub.chans(g).isNotEmpty()
            val onClick = remember(hub, g) { { hub.matchClick(g) } }
            MatchRow(
                g = g,
                hasServers = hasServers,
                timeFirst = timeFirst,
                onClick = onClick
            )
        }
    }
}

/**
 * Leagues missing from POPULAR get rank 99.
 */
private fun popularity(g: SportData.Game): Int {
    val i = SportData.POPULAR.indexOf(g.league)
    return if (i < 0) 99 else i
}

private fun sportMatch(g: SportData.Game, sport: String?) =
    sport == null || SportData.sportOf(g) == sport

/**
 * Lite tier caps this at 80.
 */
internal fun warmCap(): Int = Mem.sport().warmGames.let {
    if (PlayerTier.isLite()) minOf(80, it) else it
}
