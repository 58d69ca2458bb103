/*
 * Turns a feed's sport key, an optional title and league/detail text into a sport key and a
 * display league, matching case-insensitive regexes against the joined league and detail text.
 * classify resolves the key through SportServerFeedLogic.sportKeyOf and lets a sport tag found in
 * the text override it. It keeps a usable title when the tag agrees with the key, and otherwise
 * builds a college, youth, gender or generic label. repairSaved runs classify again for saved
 * entries that carry one of the old fallback labels.
 */
package com.gallera.stream

object SportClassifyLogic {
    data class Result(val sport: String, val league: String)
    val OLD_FALLBACK = setOf("NFL", "NHL", "MLB", "UFC")
    private val GENERIC = mapOf("nfl" to "American football", "nhl" to "Ice hockey", "mlb" to "Baseball", "ufc" to "MMA", "f1" to "Motorsport", "soccer" to "Soccer", "basketball" to "Basketball", "tennis" to "Tennis", "golf" to "Golf", "cricket" to "Cricket", "afl" to "Australian football", "rugby" to "Rugby", "tabletennis" to "Table tennis", "rally" to "Rally")
    private fun rx(p: String) = Regex(p, RegexOption.IGNORE_CASE)
    /**
     * A tag must start the text or follow whitespace, |, :, ( or [, so "fc:" inside a longer word
     * does not match.
     */
    private const val PRE = "(?:^|[\\s|:(\\[])"
    private val TAG_BASKET = rx("$PRE(?:hoops|basketball|ncaab|mbb|wbb)\\s*[:|]")
    private val TAG_HOCKEY = rx("$PRE(?:hockey|ice hockey)\\s*:")
    private val TAG_SOCCER = rx("$PRE(?:fc|soccer)\\s*:")
    private val TAG_VOLLEY = rx("$PRE(?:volleyball|vb)\\s*:")
    private val TAG_FOOTBALL = rx("$PRE(?:football|ncaaf|cfb)\\s*[:|]|\\bncaa\\s+football\\b|\\bcollege\\s+football\\b")
    private val NFL = rx("\\bnfl\\b|\\bred\\s?zone\\b|\\bgame\\s?pass\\b|\\b(?:sunday|monday|thursday)\\s+night\\s+football\\b")
    private val COLLEGE = rx("\\bncaa[fbmw]?\\b|\\bcollege\\b|\\buniversity\\b|\\buniv\\.|\\bfcs\\b|\\bfbs\\b|\\bd-?i{1,3}\\b|\\bdivision\\s+i{1,3}\\b|\\bflo\\s?college\\b|\\bsec\\s+network\\b|\\bacc\\s?n(?:etwork)?\\b|\\bbig\\s+ten\\s+network\\b|\\bespnu\\b")
    private val FOOTBALL_ROUND = rx("\\b(?:first|second|third)\\s+round\\b|\\bquarter-?finals?\\b|\\bsemi-?finals?\\b")
    private val FLO = rx("\\bflo\\s?college\\b|\\bflsp\\b|\\bflosports\\b")
    private val FOOTBALL_WORD = rx("football|\\bncaaf\\b|\\bgridiron\\b|\\bbowl\\b")
    private val CFL = rx("\\bcfl\\b|\\bgrey\\s+cup\\b")
    private val YOUTH = rx("\\bpop\\s+warner\\b|\\byouth\\b|\\bhigh\\s+school\\b")
    /**
     * Wider than YOUTH, and used only to cancel the college flag; for example "NCAA U19" is not
     * treated as college.
     */
    private val YOUTH_ANY = rx("\\bu\\s?!?\\d{1,2}\\b|\\bprep\\b|\\baaa?\\b|\\bjr\\.?(?=\\s|$)|\\bjunior\\b|\\baau\\b|\\bhigh\\s+school\\b|\\bpop\\s+warner\\b|\\byouth\\b")
    private val WOMEN = rx("\\bwomen[`'\u2019]?s\\b|\\bwomen\\b|\\(w\\)")
    private val MEN = rx("\\bmen[`'\u2019]?s\\b|\\(m\\)")
    private val EMPTY_BRACKETS = Regex("\\s*(?:\\(\\s*\\)|\\[\\s*\\])")
    private val SPACES = Regex("\\s{2,}")
    fun classify(sport: String, title: String?, league: String, detail: String = "", aliases: Map<String, String> = emptyMap()): Result {
        val text = "$league $detail"
        // A blank title, or the literal text "null", counts as no title.
        val cleanTitle = title?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", true) }
        val women = WOMEN.containsMatchIn(text)
        // Women is checked first, so text that names both genders gets " (women)".
        val gender = if (women) " (women)" else if (MEN.containsMatchIn(text)) " (men)" else ""
        // FLO text counts as college only when a gender marker is also present.
        val broadCollege = COLLEGE.containsMatchIn(text) || (FLO.containsMatchIn(text) && gender.isNotEmpty())
        val isCollege = broadCollege && !YOUTH_ANY.containsMatchIn(text)
        val nfl = NFL.containsMatchIn(text)
        // An explicit sport tag in the text wins over the feed's sport key
        val tag = when { TAG_BASKET.containsMatchIn(text) -> "basketball"; TAG_HOCKEY.containsMatchIn(text) -> "nhl"; TAG_SOCCER.containsMatchIn(text) -> "soccer"; TAG_VOLLEY.containsMatchIn(text) -> "Volleyball"; TAG_FOOTBALL.containsMatchIn(text) -> "nfl"; else -> null }
        val key = SportServerFeedLogic.sportKeyOf(sport, aliases)
        val out = tag ?: key
        // The title survives only if no tag was found or the tag equals the key; for example,
        // basketball with "Hoops:" keeps its title, but "FC:" text discards it.
        if (cleanTitle != null && (tag == null || tag == key)) {
            // A title of "NFL" on college text with no NFL marker becomes College Football.
            if (cleanTitle.equals("NFL", true) && isCollege && !nfl) return Result("nfl", "College Football")
            return Result(out, cleanTitle)
        }
        // Untagged football-keyed FLO text that has no football word and no round is treated as
        // generic college sports.
        if (out == "nfl" && tag == null && FLO.containsMatchIn(text) && !FOOTBALL_WORD.containsMatchIn(text) && !FOOTBALL_ROUND.containsMatchIn(text)) return Result("Other sports", "College sports")
        // For nfl, youth wins over CFL, which wins over NFL. "Football: Quarterfinal" has the nfl
        // tag, is not college and has no NFL marker, so the round sends it to College Football.
        val label = when (out) {
            "soccer" -> if (isCollege) "College Soccer$gender" else genericLabel(out)
            "nfl" -> when { YOUTH.containsMatchIn(text) -> "Youth football"; CFL.containsMatchIn(text) -> "CFL"; nfl && !isCollege -> "NFL"; !isCollege && !FOOTBALL_ROUND.containsMatchIn(text) && tag != "nfl" -> genericLabel(out); else -> "College Football" }
            "nhl" -> if (isCollege) if (women) "College Hockey (women)" else "College Hockey" else genericLabel(out)
            "basketball" -> if (isCollege) "College Basketball$gender" else genericLabel(out)
            "Volleyball" -> if (isCollege) "College Volleyball$gender" else "Volleyball"
            else -> genericLabel(out)
        }
        return Result(out, label)
    }
    /**
     * Only titles that contain ( or [ are rewritten; "Game ( ) [ ]  Live" loses both empty pairs,
     * its spaces collapse, and it becomes "Game Live".
     */
    fun cleanTitle(title: String) = if ('(' !in title && '[' !in title) title.trim() else title.replace(EMPTY_BRACKETS, "").replace(SPACES, " ").trim()
    /**
     * Keys outside the fixed map fall back to SportData.sportLabel.
     */
    fun genericLabel(sport: String) = GENERIC[sport] ?: SportData.sportLabel(sport)
    // Re-derives the league for saved entries that got an old fallback label not backed by the text
    fun repairSaved(name: String, sport: String, generic: Boolean, league: String, detail: String): String {
        // Only generic entries named NFL, NHL, MLB or UFC are reconsidered; all other entries are
        // returned as they are.
        if (!generic || name !in OLD_FALLBACK) return name
        val text = "$league $detail"
        // The old label stays when the text names it as a whole word and nothing in the text marks
        // it as college.
        if (text.contains(Regex("\\b${Regex.escape(name)}\\b", RegexOption.IGNORE_CASE)) && !COLLEGE.containsMatchIn(text)) return name
        // Short keys become the longer sport names, and classify gets no title, so the text alone
        // decides the league.
        val mapped = when (sport) { "mlb" -> "baseball"; "nhl" -> "ice_hockey"; "nfl" -> "american_football"; "ufc" -> "mma"; else -> sport }
        return classify(mapped, null, league, detail).league
    }
}
