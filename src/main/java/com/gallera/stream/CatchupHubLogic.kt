package com.gallera.stream

/**
 * Helpers for the replay hub: groups catch-up entries by sport and
 * flags marquee / pay-per-view events.
 */
object CatchupHubLogic {

    /** Marquee-event vocabulary: pay-per-view, big finals, headline rivalries. */
    private val PPV = Regex(
        "(?i)\\b(ppv|pay[- ]per[- ]view|ufc \\d+|main card|main event|title fight" +
            "|wrestlemania|summerslam|royal rumble|boxing|fight night)\\b"
    )
    private val BIG = Regex(
        "(?i)\\b(final|finals|championship|champions league|super bowl|world series" +
            "|stanley cup|grand prix|playoffs?|semi[- ]?final|derby|clasico|cl[aá]sico" +
            "|el clasico|bowl|masters|open championship|world cup|all[- ]star|rivalry)\\b"
    )

    /** Headline leagues; a game whose league is exactly one of these scores extra. */
    val POPULAR_LEAGUES: Set<String> = setOf(
        "Premier League",
        "Champions League",
        "NFL",
        "NBA",
        "MLB",
        "NHL",
        "LaLiga",
        "Bundesliga",
        "UFC",
        "Formula 1",
        "College Football",
    )

    /** Groups entries by the sport returned from [bySportOf], keeping only non-blank
     *  sports accepted by [isSportsCategory]. Sports are ordered with "Other sports"
     *  last, then by number of entries, and capped at [maxSports]. Within each sport,
     *  entries are most-recent-first, one per game, capped at [perSport]. */
    fun bySport(
        entries: List<SportCatchupLogic.Entry>,
        isSportsCategory: (String) -> Boolean,
        bySportOf: (SportCatchupLogic.Entry) -> String,
        maxSports: Int = 6,
        perSport: Int = 20,
    ): List<Pair<String, List<SportCatchupLogic.Entry>>> {
        // The cap applies after sorting, so "Other sports" is the first group dropped when there
        // are more than maxSports.
        val groups = entries.groupBy(bySportOf)
            .filterKeys { it.isNotBlank() && isSportsCategory(it) }
            .entries
            .sortedWith(
                compareBy<Map.Entry<String, List<SportCatchupLogic.Entry>>> {
                    // Booleans sort false before true, so "Other sports" lands last. Equal sizes
                    // keep their groupBy first-seen order because the sort is stable.
                    it.key == "Other sports"   // "other" always last
                }.thenByDescending { it.value.size },
            )
            .take(maxSports)
        // Sorting before distinctBy keeps the newest replay of each game, because distinctBy keeps
        // the first occurrence.
        return groups.map { (sport, list) ->
            Pair(
                sport,
                // Most recent first within the sport.
                list.sortedByDescending { it.replay.start }
                    .distinctBy { it.game.key }.take(perSport),
            )
        }
    }

    /** Marquee score: PPV / big-final language, a headline league, or a feature promo. */
    fun score(game: SportData.Game, featured: Boolean): Int {
        // Joining with spaces keeps word boundaries between fields, so adjacent fields can't merge
        // into one match.
        val blob = listOf(game.title, game.note, game.group, game.league, game.detail).joinToString(" ")
        var s = 0
        // Kind 3 is treated as pay-per-view.
        if (PPV.containsMatchIn(blob) || SportData.kindOf(game) == 3) s += 5
        // Scores range 0–14, e.g. PPV 5 + final 4 + NFL 2 + featured 3. At the default minScore 4,
        // big-event wording alone qualifies, but a popular league or featured flag alone does not.
        if (BIG.containsMatchIn(blob)) s += 4
        // Exact, case-sensitive match against the set.
        if (game.league in POPULAR_LEAGUES) s += 2
        if (featured) s += 3
        return s
    }

    /** Catch-up events ranked by how marquee they are, with recency breaking ties.
     *  Only entries scoring at least [minScore] are kept, one per game, up to [limit]. */
    fun topEvents(
        entries: List<SportCatchupLogic.Entry>,
        isTop: (SportData.Game) -> Boolean,
        limit: Int = 12,
        minScore: Int = 4,
    ): List<SportCatchupLogic.Entry> = entries
        .map { it to score(it.game, isTop(it.game)) + (if (it.top) 6 else 0) }
        .filter { (_, s) -> s >= minScore }
        .sortedWith(
            compareByDescending<Pair<SportCatchupLogic.Entry, Int>> { it.second }
                .thenByDescending { it.first.replay.start },
        )
        .map { it.first }
        .distinctBy { it.game.key }
        .take(limit)
}
