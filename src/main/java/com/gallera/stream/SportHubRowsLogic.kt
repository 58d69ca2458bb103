package com.gallera.stream

/**
 * Pure grouping logic for the sport hub rows: games grouped by sport label, and the
 * top-scoring events ranked with [CatchupHubLogic.score].
 */
object SportHubRowsLogic {

    /** Groups [pool] (deduplicated by key) by [sportLabel], keeping non-blank labels with at
     *  least two games. Returns the [maxSports] largest groups, each sorted live-first then by
     *  start and capped at [maxGamesPerSport]. */
    fun bySport(
        pool: List<SportData.Game>,
        sportLabel: (SportData.Game) -> String,
        maxSports: Int = 8,
        maxGamesPerSport: Int = 20,
    ): List<Pair<String, List<SportData.Game>>> {
        // Deduplicating first keeps repeated entries from counting toward the two-game minimum or
        // the size ranking; the first occurrence of each key wins.
        val uniqK = pool.distinctBy { it.key }
        val grouped = uniqK
            .groupBy { sportLabel(it) }
            .filterKeys { it.isNotBlank() }
            .filterValues { it.size >= 2 }
            .toList()
            .sortedByDescending { it.second.size }
            .take(maxSports)
        // State 1 sorts ahead of every other state, then start ascending, so a live game starting
        // later still precedes an earlier game that is not live.
        return grouped.map { (sport, games) ->
            sport to games.sortedWith(compareBy<SportData.Game>({ if (it.state == 1) 0 else 1 }, { it.start }))
                .take(maxGamesPerSport)
        }
    }

    /** Games (deduplicated by key) whose [CatchupHubLogic.score] is at least [minScore], sorted
     *  by score DESC, live first, then start ASC, capped at [maxEvents]. */
    fun topEvents(
        pool: List<SportData.Game>,
        state: (SportData.Game) -> Boolean,
        maxEvents: Int = 12,
        minScore: Int = 4,
    ): List<SportData.Game> {
        val uniqK = pool.distinctBy { it.key }
        // The score is computed once per game, with state(it) supplying the boolean.
        return uniqK.map { it to CatchupHubLogic.score(it, state(it)) }
            .filter { (_, s) -> s >= minScore }
            .sortedWith(compareByDescending<Pair<SportData.Game, Int>> { it.second }
                .thenBy { if (it.first.state == 1) 0 else 1 }
                .thenBy { it.first.start })
            .take(maxEvents)
            .map { it.first }
    }
}
