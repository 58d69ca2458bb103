package com.gallera.stream

/**
 * Builds the sport index behind [SportLink].
 */
object SportLinkLogic {

    /** Broad sports we assume when we cannot classify anything more specific. */
    val GENERIC_SPORTS = setOf("soccer", "basketball", "nfl", "nhl", "mlb")

    /**
     * @param ready false until a build has run; [hasSport] then answers true.
     * @param generic true when some sports channels matched nothing at all.
     */
    data class Index(
        val sports: Set<String>,
        val sportChannels: Int,
        val generic: Boolean,
        val ready: Boolean,
    ) {
        // Before any build every sport answers true, so nothing is hidden while the index is
        // pending.
        fun hasSport(key: String) = !ready || key in sports
        // NOT_READY is never empty. Only a finished build that found no sport is.
        fun isEmpty() = ready && sports.isEmpty()
        fun leaguesOf(all: List<SportData.League>) =
            if (!ready) all else all.filter { it.sport in sports }
        fun sportsOf(all: List<SportData.Sport>) =
            if (!ready) all else all.filter { it.key in sports }
    }

    val NOT_READY = Index(emptySet(), 0, generic = false, ready = false)

    private val FOLD = Regex("[^a-z0-9]+")
    /**
     * For example, "Fox-Footy HD!" folds to "fox footy hd".
     */
    private fun fold(s: String) = s.lowercase().replace(FOLD, " ").trim()

    /**
     * How a matched SportLogic category maps onto the app's `sport` key.
     * Motorsport is disambiguated from the text itself (rally or f1);
     * "Rugby & cricket" yields cricket only when the text names it.
     */
    internal fun sportKeyForCat(category: String, text: String) = when {
        // Matched against the raw text, hence the (?i) flags on RALLY and CRICKET.
        category == "Motorsport" -> if (RALLY.containsMatchIn(text)) "rally" else "f1"
        // Rugby itself is picked up by the RUGBY pattern, not here.
        category == "Rugby & cricket" -> if (CRICKET.containsMatchIn(text)) "cricket" else null
        else -> CAT_TO_SPORT[category]
    }

    private val CRICKET = Regex("(?i)\\bcricket\\b")

    private val RALLY = Regex("(?i)\\b(rally|wrc)\\b")

    /** Extra patterns matched against the folded title and group. */
    private val AU_NET = Regex("\\b(kayo|fox footy|fox league|foxtel|afl|nrl|stan sport)\\b")
    private val RUGBY = Regex("\\b(rugby|super rugby|nrl|premiership rugby|six nations)\\b")

    fun build(
        live: List<Item>,
        sports: List<SportData.Sport> = SportData.SPORTS,
        leagues: List<SportData.League> = SportData.LEAGUES,
        isSports: (Item) -> Boolean = SportLogic::isSportChannel,
    ): Index {
        // An empty list stays not ready, so every sport keeps showing.
        if (live.isEmpty()) return NOT_READY

        val found = mutableSetOf<String>()
        var sportChannels = 0
        var generic = false

        // Every alias that could justify showing a sport, folded to match haystacks.
        val aliases = sports.associate { fold(it.label) to it.key } +
            sports.associate { fold(it.key) to it.key }
        val leagueAliases = leagues.map { fold(it.name) to it.sport }
            // Too-short folded names would match inside unrelated words.
            .filter { it.first.length >= 4 }
            .sortedByDescending { it.first.length }

        for (item in live) {
            // Only live items that isSports accepts count as sports channels.
            if (item.kind != Kind.LIVE || !isSports(item)) continue
            sportChannels++
            val haystack = fold("${item.title} ${item.group}")
            var hit = false

            // A league implies its sport. Minimum 5 chars: shorter aliases can
            // turn up inside an unrelated word.
            for ((name, sport) in leagueAliases) {
                if (name.length >= 5 && haystack.contains(name)) {
                    found += sport; hit = true
                }
            }

            // Sport labels and keys matched directly.
            for ((alias, key) in aliases) {
                // The 3-char minimum means "f1" never matches directly. It comes only through the
                // Motorsport category. "nfl" still matches as a substring.
                if (alias.length >= 3 && haystack.contains(alias)) { found += key; hit = true }
            }

            // SportLogic's own categories, mapped onto sport keys.
            for (cat in SportLogic.CATS) {
                // Categories are tested on title and group separately, but the key is resolved
                // from both joined.
                if (cat.re.containsMatchIn(item.title) || cat.re.containsMatchIn(item.group)) {
                    sportKeyForCat(cat.name, "${item.title} ${item.group}")?.let { found += it; hit = true }
                }
            }
            if (AU_NET.containsMatchIn(haystack)) { found += "afl"; found += "rugby"; hit = true }
            if (RUGBY.containsMatchIn(haystack)) { found += "rugby"; hit = true }

            if (!hit) generic = true
        }

        // No sports channels at all means this playlist has no sport to show.
        if (sportChannels == 0) return Index(emptySet(), 0, generic = false, ready = true)

        // Sports channels exist but nothing told us which: offer the generic
        // sports instead of hiding everything.
        if (found.isEmpty() && generic) found += GENERIC_SPORTS

        return Index(found, sportChannels, generic = generic, ready = true)
    }

    /**
     * SportLogic category name -> app `sport` key. "Motorsport" and
     * "Rugby & cricket" are resolved from the text in [sportKeyForCat] first.
     */
    private val CAT_TO_SPORT = mapOf(
        "Soccer" to "soccer",
        "Basketball" to "basketball",
        "American football" to "nfl",
        "Ice hockey" to "nhl",
        "Tennis" to "tennis",
        "Motorsport" to "f1",
        "Combat sports" to "ufc",
        "Golf" to "golf",
        "Baseball" to "mlb",
        "Rugby & cricket" to "cricket",
        "Australian rules" to "afl",
    )
}
