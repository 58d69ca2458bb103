/*
 * Picks the one scheduled game that a sports guide entry most likely shows, and builds a readable
 * title for entries whose own title is generic. bestGame keeps the games whose start is within
 * WINDOW of the entry's start and scores each one with score. It returns the best game only if
 * that game scores at least 3 and strictly beats the runner-up. score adds points for a matching
 * network, a league named in the entry, the sport being in the given set, a close start time and
 * team names found in the description. Comparisons go through fold, which reduces text to
 * lowercase words separated by single spaces.
 */
package com.gallera.stream

/**
 * Matches generic sports guide titles, for example "Live: Basketball" or just
 * "Basketball", to a single scheduled game. A game is only picked when it
 * scores strictly higher than every other candidate.
 */
internal object GenericEpgLogic {
    /**
     * Largest allowed gap between an entry's start and a game's start, in the same units as both
     * start fields; score checks it again and returns -1 beyond it.
     */
    private const val WINDOW = 1800L

    /**
     * Matches a title made only of an optional live or replay prefix, optional college or gender
     * words, one sport or league word and trailing words such as "recording" or numbers; "Live:
     * Men's Basketball 2" matches, "Duke at UNC" does not.
     */
    private val GENERIC = Regex(
        "(?i)^\\s*((live|en vivo|replay|re-?air)\\s*[:\\-]?\\s*)?" +
            "((ncaa|college|men'?s|women'?s|division i)\\s*)*" +
            "(basketball|football|baseball|hockey|soccer|efl|epl|premier league|" +
            "championship|mlb|nba|nfl|nhl|mls|cfb|cbb|sports?|event( recording)?|game|match)" +
            "(\\s*(recording|coverage|live|\\d+))*\\s*$",
    )
    private val VS = Regex("(?i)\\s(v|vs|@|at)\\.?\\s")

    /**
     * Several patterns can match one channel: "TNT Sports 1" matches both TNT rules and yields
     * tnt, trutv and tnt sports.
     */
    private val NETWORKS = listOf(
        Regex("(?i)\\bsec ?network\\b|\\bsecn\\b") to listOf("secn", "sec network"),
        Regex("(?i)\\bacc ?network\\b|\\baccn\\b") to listOf("accn", "acc network"),
        Regex("(?i)\\bbig ?ten\\b|\\bbtn\\b") to listOf("btn", "big ten"),
        Regex("(?i)\\bespn ?2\\b") to listOf("espn2"),
        Regex("(?i)\\bespn ?u\\b") to listOf("espnu"),
        Regex("(?i)\\bespn ?news\\b") to listOf("espnews"),
        Regex("(?i)\\bespn\\b(?! ?(2|u|news))") to listOf("espn"),
        Regex("(?i)\\b(fs1|fox sports 1)\\b") to listOf("fs1"),
        Regex("(?i)\\b(fs2|fox sports 2)\\b") to listOf("fs2"),
        Regex("(?i)\\bcbs sports\\b|\\bcbssn\\b") to listOf("cbssn", "cbs sports"),
        Regex("(?i)\\btnt\\b") to listOf("tnt", "trutv"),
        Regex("(?i)\\b(nbc|peacock)\\b") to listOf("nbc", "peacock"),
        Regex("(?i)\\babc\\b") to listOf("abc"),
        Regex("(?i)\\bsky sports\\b") to listOf("sky sports"),
        Regex("(?i)\\b(tnt sports|bt sport)\\b") to listOf("tnt sports"),
    )

    /**
     * When the key appears in the title, a league name starting with any listed word counts as a
     * hit, for example "efl" with "League One".
     */
    private val LEAGUE_ALIASES = mapOf(
        "efl" to listOf("championship", "league one", "league two", "efl cup"),
        "epl" to listOf("premier league"),
        "cbb" to listOf("college basketball"),
        "cfb" to listOf("college football"),
        "ncaa" to listOf("college"),
    )

    fun bestGame(
        entry: EpgEntry,
        channel: String,
        games: List<SportData.Game>,
        setProvider: () -> Set<String>,
    ): SportData.Game? {
        val candidates = games.filter { kotlin.math.abs(it.start - entry.start) <= WINDOW }
        if (candidates.isEmpty()) return null
        // The set is only built once there is at least one candidate.
        val set = setProvider()
        val scored = candidates.map { it to score(entry, channel, it, set) }
            .filter { it.second >= 3 }
            .sortedByDescending { it.second }
        val top = scored.firstOrNull() ?: return null
        val second = scored.getOrNull(1)
        // A tie for first place returns null, so an ambiguous match picks no game.
        return top.takeIf { second == null || top.second > second.second }?.first
    }

    /**
     * "Sky Sports+ HD" becomes "sky sports hd".
     */
    fun fold(value: String): String =
        value.lowercase().replace(Regex("[^a-z0-9]+"), " ").trim()

    fun isGeneric(title: String): Boolean {
        // Text after the first '|' is ignored, and an empty base counts as generic.
        val base = title.substringBefore('|').trim()
        return base.isEmpty() ||
            (!VS.containsMatchIn(" $base ") && GENERIC.matches(base)) ||
            Regex("(?i)^event recording\\s*\\d*$").matches(base)
    }

    fun leagueHit(title: String, league: String): Boolean {
        val target = " ${fold(title)} "
        // "NCAA Basketball (Men)" folds to "ncaa basketball"; names shorter than 3 characters skip
        // the direct check.
        val name = fold(league.replace(Regex("\\((men|women)\\)", RegexOption.IGNORE_CASE), ""))
        if (name.length >= 3 && target.contains(" $name ")) return true
        return LEAGUE_ALIASES.any { (key, words) ->
            target.contains(" $key ") && words.any { name.startsWith(it) }
        }
    }

    fun network(value: String): String {
        // With no '|', the whole value is used.
        val baseline = value.substringAfterLast('|', value)
        // "UK: Sky Sports Main Event HD" becomes "Sky Sports Main Event".
        return baseline
            .replace(Regex("(?i)^\\s*[a-z]{2,3}\\s*[:\\-]\\s*"), "")
            .replace(Regex("(?i)\\b(fhd|uhd|hd|sd|4k|hevc|h265|1080p?|720p?|backup|\\(.*?\\)|\\[.*?])\\b"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    fun networkTokens(channel: String): List<String> =
        NETWORKS.filter { it.first.containsMatchIn(channel) }.flatMap { it.second }

    fun readableTitle(title: String, desc: String, channel: String): String {
        if (!isGeneric(title)) return title
        // Keeps the description's first sentence, capped at 70 characters.
        val clean = desc
            .trim()
            .replace(Regex("\\s+"), " ")
            .substringBefore(". ")
            .take(70)
        val prefix = network(channel)
        val prefixPart = if (prefix.isBlank()) null else prefix
        // Falls back to the sport word, for example "Live: Hockey" gives "Hockey", and a blank
        // result gives "Sports".
        val sport = title.substringBefore('|')
            .trim()
            .removePrefix("Live:")
            .removePrefix("Live")
            .trim()
            .ifBlank { "Sports" }
        // With an empty description this yields "Sky Sports Main Event · Hockey"; a blank network
        // is dropped.
        return listOf(prefixPart, clean.ifBlank { sport })
            .filterNotNull()
            .joinToString(" · ")
    }

    /**
     * Points are network 3, league 2, sport in set 1, start within 900 1, and team in description
     * 3, so a network or team match alone reaches bestGame's threshold.
     */
    fun score(entry: EpgEntry, channel: String, game: SportData.Game, set: Set<String>): Int {
        val delta = kotlin.math.abs(entry.start - game.start)
        if (delta > WINDOW) return -1
        val tv = " ${fold(game.tv)} "
        val tokens = networkTokens(channel)
        var score = if (tokens.isNotEmpty() && tokens.any { tv.contains(" ${fold(it)} ") }) 3 else 0
        if (leagueHit(entry.title + " " + entry.desc, game.league)) score += 2
        val sport = SportData.sportOf(game)
        // The set may hold either the sport itself or its label.
        if (sport.isNotBlank() && set.any { it == sport || SportData.sportLabel(sport) == it }) score++
        if (delta <= 900L) score++
        if (entry.desc.isNotBlank()) {
            if (
                SportRecordings.fuzzyTeamIn(entry.desc, game.home.name) ||
                SportRecordings.fuzzyTeamIn(entry.desc, game.away.name)
            ) {
                score += 3
            }
        }
        return score
    }
}
