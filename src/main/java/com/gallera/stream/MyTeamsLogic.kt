/*
 * Holds the logic behind a My Teams view: it matches games and catalog entries against favourite
 * teams, leagues and sports, sorts games into live, today, upcoming, catch-up, recent and next
 * sections, and parses team catalogs from two JSON shapes. Every name comparison first runs
 * through foldName, and aliases, keysOverlap and nameMatches all compare these folded forms.
 * buildSections runs refreshMyTeams with a fresh state holder and returns what it leaves there.
 * The parsers produce CatalogTeam lists, which teamsToTriples turns into the team input of
 * searchPicker.
 */
package com.gallera.stream

import java.text.Normalizer
import java.util.Locale
import org.json.JSONObject

object MyTeamsLogic {

    /**
     * hasChannel is set by sections to whether channel is non-null.
     */
    data class Row(val game: SportData.Game, val channel: Item?, val hasChannel: Boolean)

    /**
     * recent and next default to empty, so callers may build a Sections from the first four lists
     * only.
     */
    data class Sections(
        val live: List<Row>,
        val today: List<Row>,
        val upcoming: List<Row>,
        val catchup: List<SportCatchupLogic.Entry>,
        val recent: List<Row> = emptyList(),
        val next: List<Row> = emptyList(),
    ) {
        /**
         * True only when all six lists are empty.
         */
        fun isBlank(): Boolean =
            live.isEmpty() && today.isEmpty() && upcoming.isEmpty() && catchup.isEmpty() &&
                recent.isEmpty() && next.isEmpty()
    }

    /** The sections of the favourites' games: the refresh job ([refreshMyTeams]) run to its final result. */
    suspend fun buildSections(now: Long, lite: Boolean, hadCache: Boolean, live: List<Item>): Sections = kotlinx.coroutines.coroutineScope {
        val out = androidx.compose.runtime.mutableStateOf<Sections?>(null)
        // The coroutineScope is passed as the scope, and coroutineScope only returns after every
        // child launched in it has finished, so out is read after that work is done.
        refreshMyTeams(this, now, lite, hadCache, live, out, androidx.compose.runtime.mutableStateOf(false), 0)
        out.value ?: Sections(emptyList(), emptyList(), emptyList(), emptyList())
    }

    fun searchPicker(
        query: String,
        sports: List<SportData.Sport>,
        leagues: List<SportData.League>,
        teams: List<Triple<String, String, String>>,
    ): List<PickerHit> {
        val q = query.trim()
        // An empty query lets every entry through; otherwise an entry passes if any of the given
        // fields matches via nameMatches.
        fun ok(vararg hay: String) = q.isEmpty() || hay.any { nameMatches(q, it) }
        val secounds = sports.filter { ok(it.label, it.key) }
            .map { PickerHit(KIND_SPORT, it.key, it.label, "Sport") }
        // A league can match on its name, its sport or its category name.
        val leaguesHits = leagues.filter { ok(it.name, it.sport, it.catName) }
            .map { PickerHit(KIND_LEAGUE, it.path, it.name, it.catName) }
        // The triple's first value becomes the hit id, the second its title and the third its
        // subtitle, which is the shape teamsToTriples produces.
        val teamsHits = teams.filter { ok(it.second, it.third) }
            .map { PickerHit(KIND_TEAM, it.first, it.second, it.third) }
        // With a query, the most specific hits (teams) come first.
        return if (q.isEmpty()) secounds + leaguesHits + teamsHits
        else teamsHits + leaguesHits + secounds
    }

    /**
     * Lowercases the name, splits accented letters into base letter plus mark, drops the marks,
     * then turns every other non-alphanumeric character into a space and collapses spaces. For
     * example, "St. Louis F.C." becomes "st louis f c", and an accented "é" becomes "e".
     */
    fun foldName(name: String): String {
        val lower = name.lowercase(Locale.ROOT)
        val noMarks = Normalizer.normalize(lower, Normalizer.Form.NFD)
            .replace(MARKS, "")
        return noMarks
            .replace(NONALNUM, " ")
            .replace(SPACES, " ")
            .trim()
    }

    /**
     * Checks in order: home team, away team, league path, then sport. The first hit returns true.
     */
    fun isFavorite(
        game: SportData.Game,
        favTeams: Set<String>,
        favLeagues: Set<String>,
        favSports: Set<String>,
        leaguePathOf: (SportData.Game) -> String?,
        espnIdOf: (SportData.Team) -> String,
    ): Boolean {
        if (keysOverlap(favTeams, game.home.name, game.home.short, espnIdOf(game.home))) return true
        if (keysOverlap(favTeams, game.away.name, game.away.short, espnIdOf(game.away))) return true
        val lp = leaguePathOf(game)
        if (lp != null && favLeagues.contains(lp)) return true
        if (favSports.isNotEmpty() && sportMatches(game, favSports)) return true
        return false
    }

    /**
     * Case-insensitive and limited to whole words, so "state" matches but "statement" does not.
     */
    fun isCollegeQuery(query: String): Boolean = COLLEGE_WORDS.containsMatchIn(query)

    /**
     * An exact folded name match wins. Otherwise the match is the league with the longest raw name
     * whose folded name has at least 5 characters and occurs inside the wanted text, e.g. "premier
     * league matchday" finds "Premier League". The result is "" when nothing fits.
     */
    fun leaguePathFor(leagueBlank: String, leagues: List<SportData.League>): String {
        val want = foldName(leagueBlank)
        if (want.isBlank()) return ""
        leagues.firstOrNull { foldName(it.name) == want }?.let { return it.path }
        val candidate = leagues.filter {
            val cn = foldName(it.name)
            cn.length >= 5 && want.contains(cn)
        }.maxByOrNull { it.name.length }
        return candidate?.path ?: ""
    }

    fun leaguesToFetch(
        catalog: List<SportData.League>,
        favLeagues: Set<String>,
        favSports: Set<String>,
        hasFavTeams: Boolean,
        fallbackPaths: List<SportData.League>,
        maxFetch: Int,
    ): List<SportData.League> {
        // Insertion order decides priority, and putIfAbsent keeps the first entry for each path.
        val out = LinkedHashMap<String, SportData.League>()
        // Favourite league paths that are not in the catalog are dropped here.
        catalog.forEach { lg -> if (favLeagues.contains(lg.path)) out.putIfAbsent(lg.path, lg) }
        if (favSports.isNotEmpty()) {
            catalog.forEach { lg ->
                if (favSports.any { it.equals(lg.sport, ignoreCase = true) || it.equals(lg.catName, ignoreCase = true) }) {
                    out.putIfAbsent(lg.path, lg)
                }
            }
        }
        // Fallback leagues are added when team favourites exist, since teams may play anywhere, or
        // when nothing else was selected.
        if (hasFavTeams || out.isEmpty()) {
            fallbackPaths.forEach { out.putIfAbsent(it.path, it) }
        }
        // The cap never goes below one league, even when maxFetch is 0 or negative.
        return out.values.take(if (maxFetch < 1) 1 else maxFetch)
    }

    fun sections(
        games: List<SportData.Game>,
        now: Long,
        tz: Int,
        channelFor: (SportData.Game) -> Item?,
        streamLink: (Item) -> CatchupInfo?,
    ): Sections {
        val todayBounds = dayBounds(now, 0, tz)
        // This is the start of tomorrow plus HORIZON_DAYS days, so upcoming covers the 7 days
        // after today.
        val upcomingEnd = todayBounds.last + 1 + HORIZON_DAYS * 86400L

        // Duplicates by key keep their first occurrence, and channelFor is called once per
        // remaining game.
        val rows = games.distinctBy { it.key }
            .map { g -> val ch = channelFor(g); Row(g, ch, ch != null) }

        val live = rows.filter { it.game.state == 1 }.sortedBy { it.game.start }
        val today = rows.filter {
            it.game.state != 1 && it.game.state != 2 &&
                it.game.start >= todayBounds.first && it.game.start <= todayBounds.last
        }.sortedBy { it.game.start }
        val upcoming = rows.filter {
            it.game.state != 1 && it.game.state != 2 &&
                it.game.start >= todayBounds.last + 1 && it.game.start < upcomingEnd
        }.sortedBy { it.game.start }

        val catchup = SportCatchupLogic.candidates(games, now, channelFor, streamLink, lookbackDays = 7)

        val catchupKeys = catchup.mapTo(hashSetOf()) { it.game.key }
        // Recent looks back 7 days from now, which matches the catch-up lookback.
        val recentStart = now - 7 * 86400L
        // Games of the last week that are over and have no catch-up entry.
        val recent = rows.filter { r ->
            val g = r.game
            // A game counts as over when its state is 2 or its end time has passed. A game that is
            // not live and started more than 60 s ago also qualifies, and games already in
            // catch-up are left out.
            val finished = g.state == 2 || (g.end > 0 && g.end < now)
            (finished || (g.state != 1 && g.start < now - 60)) &&
                g.start >= recentStart && g.key !in catchupKeys
        }.sortedByDescending { it.game.start }

        // Only filled when upcoming is empty. Any game starting from tomorrow up to upcomingEnd
        // would already be in upcoming, so this picks the single earliest game after the horizon.
        val next = if (upcoming.isEmpty()) {
            rows.filter { it.game.state != 1 && it.game.state != 2 && it.game.start >= todayBounds.last + 1 }
                .minByOrNull { it.game.start }
                ?.let { listOf(it) } ?: emptyList()
        } else emptyList()

        return Sections(live, today, upcoming, catchup, recent, next)
    }

    fun firstRowKey(s: Sections): String? {
        // Sections are checked in display order, and each uses its own prefix so the same game in
        // two sections gives different keys.
        s.live.firstOrNull()?.let { return rowKey("l", it.game) }
        s.today.firstOrNull()?.let { return rowKey("t", it.game) }
        s.upcoming.firstOrNull()?.let { return rowKey("u", it.game) }
        // Catch-up keys also carry the replay channel id with "-0" appended.
        s.catchup.firstOrNull()?.let { return rowKey("cu", it.game, "${it.replay.channel.id}-0") }
        s.recent.firstOrNull()?.let { return rowKey("r", it.game) }
        s.next.firstOrNull()?.let { return rowKey("n", it.game) }
        return null
    }

    /**
     * Blank parts are dropped before joining. For example, section "t", key "abc" and start 5000
     * give "t:abc:5000", with no trailing colon.
     */
    fun rowKey(section: String, g: SportData.Game, replayId: String = ""): String =
        listOf(section, g.key, g.start.toString(), replayId).filter { it.isNotBlank() }.joinToString(":")

    // Start and end (in epoch seconds) of the local day `daysAhead` days from `now`, `tz` being the UTC offset in seconds.
    fun dayBounds(now: Long, daysAhead: Int, tz: Int): LongRange {
        // Example: now=90000 and tz=3600 give localMid=93600, and 93600 % 86400 = 7200, so mid =
        // 93600 - 7200 - 3600 = 82800. The range is 82800 until 169200, which is local midnight to
        // the next midnight in UTC.
        val localMid = (now + tz)
        val mid = localMid - (localMid % 86400) + daysAhead * 86400L - tz
        return mid until (mid + 86400L)
    }

    fun navLabel(): String = "My Teams"

    /**
     * The sport key, the game category, and the league's sport and category are each compared
     * case-insensitively with every favourite sport. Blank values are skipped.
     */
    fun sportMatches(game: SportData.Game, favSports: Set<String>): Boolean {
        if (favSports.isEmpty()) return false
        val sportKey = SportData.sportOf(game)
        val cat = game.catName
        val league = SportData.leagueOf(game)
        val leagueSport = league?.sport.orEmpty()
        val leagueCat = league?.catName.orEmpty()
        return listOf(sportKey, cat, leagueSport, leagueCat).any { token ->
            token.isNotBlank() && favSports.any { it.equals(token, ignoreCase = true) }
        }
    }

    /**
     * All four fields are part of the key, so hits that differ only in subtitle stay distinct.
     */
    fun pickerKey(hit: PickerHit): String = "${hit.kind}:${hit.id}:${hit.title}:${hit.subtitle}"

    /**
     * key is the folded name that the parsers deduplicate on. leaguePath is empty for teams parsed
     * by parseSportsDbTeams.
     */
    data class CatalogTeam(
        val key: String,
        val name: String,
        val short: String,
        val leaguePath: String,
        val leagueName: String,
        val id: String = "",
    )

    fun nameTokens(name: String): List<String> = foldName(name).split(" ").filter { it.isNotBlank() }

    /**
     * Example: "Arsenal FC" gives the full form "arsenal fc", the tokens without noise give
     * "arsenal", and the last token, at four or more letters, also gives "arsenal", so the result
     * is {"arsenal fc", "arsenal"}.
     */
    fun aliases(name: String): Set<String> {
        val full = foldName(name)
        if (full.isEmpty()) return emptySet()
        val tokens = nameTokens(name).filter { it !in NOISE }
        val out = mutableSetOf<String>()
        out.add(full)
        if (tokens.isNotEmpty()) out.add(tokens.joinToString(" "))
        tokens.lastOrNull()?.let { last -> if (last.length >= 4) out.add(last) }
        return out
    }

    fun nameMatches(want: String, have: String, vararg others: String): Boolean {
        // Noise words are dropped from the wanted name unless it is a single word, so a query of
        // just "fc" still has something to match.
        val wn = nameTokens(want).filter { it !in NOISE || nameTokens(want).size == 1 }
        if (wn.isEmpty()) return true
        val candidates = listOf(have) + others.toList()
        val hayTokens = candidates.flatMap { nameTokens(it) }
        for (w in wn) {
            // Each wanted word must equal or prefix a token from any of the given names. If not,
            // the wanted words joined without spaces must occur in the joined hay tokens. For
            // example, "man utd" fails against "Manchester United" because "utd" prefixes nothing
            // and "manutd" is not in "manchesterunited".
            if (hayTokens.any { it == w || it.startsWith(w) }) continue
            if (hayTokens.joinToString("").contains(wn.joinToString(""))) continue
            return false
        }
        return true
    }

    fun keysOverlap(favTeams: Set<String>, name: String, short: String = "", id: String = ""): Boolean {
        if (favTeams.isEmpty()) return false
        val favTokenSets = favTeams.flatMapTo(mutableSetOf()) { aliases(it) }
        favTokenSets.addAll(favTeams.map { foldName(it) })

        val keySet = mutableSetOf<String>()
        keySet.addAll(aliases(name))
        keySet.addAll(aliases(short))
        // The id is folded too, so a favourite stored as a team id matches on that id.
        keySet.addAll(setOf(foldName(name), foldName(id)).filter { it.isNotBlank() })

        return keySet.any { it in favTokenSets }
    }

    fun parseSportsDbTeams(json: String): List<CatalogTeam> {
        // A blank body or the literal text "null" gives an empty list, and so does any exception
        // thrown while parsing.
        if (json.isBlank() || json == "null") return emptyList()
        return try { parseSportsDbTeamsInner(json) } catch (e: Exception) { emptyList() }
    }

    private fun parseSportsDbTeamsInner(json: String): List<CatalogTeam> {
        val arr = JSONObject(json).optJSONArray("teams") ?: return emptyList()
        val out = ArrayList<CatalogTeam>()
        val seen = HashSet<String>()
        for (i in 0 until arr.length()) {
            val t = arr.optJSONObject(i) ?: continue
            // Falls back to the alternate name when strTeam is blank.
            val name = t.optString("strTeam").ifBlank { t.optString("strAlternate") }
            if (name.isBlank()) continue
            // Teams are deduplicated by folded name, and the first one seen is kept.
            val k = foldName(name); if (k.isBlank() || !seen.add(k)) continue
            val leagueName = t.optString("strLeague")
            // The short name falls back to the full name.
            val short = t.optString("strTeamShort").ifBlank { name }
            val id = t.optString("idTeam")
            out.add(CatalogTeam(k, name, short, "", leagueName, id))
        }
        return out
    }

    fun parseEspnTeams(json: String, leaguePath: String, fallbackLeagueName: String): List<CatalogTeam> {
        if (json.isBlank() || json == "null") return emptyList()
        return try { parseEspnTeamsInner(json, leaguePath, fallbackLeagueName) } catch (e: Exception) { emptyList() }
    }

    /**
     * College paths get 1000 teams and every other path gets 200.
     */
    fun teamListLimit(path: String): Int =
        if (path in COLLEGE_PATHS) 1000 else 200

    fun teamsToTriples(list: List<CatalogTeam>): List<Triple<String, String, String>> =
        list.map { Triple(it.key, it.name, it.leagueName.ifBlank { it.leaguePath }) }

    fun searchPaths(collegeQuery: Boolean): List<String> =
        if (collegeQuery) COLLEGE_PATHS + PRELOAD_PATHS else PRELOAD_PATHS + COLLEGE_PATHS

    val COLLEGE_PATHS = listOf(
        "football/college-football",
        "basketball/mens-college-basketball",
        "basketball/womens-college-basketball",
        "baseball/college-baseball",
        "hockey/mens-college-hockey",
    )

    private val COLLEGE_WORDS = Regex(
        "(?i)\\b(college|ncaa|university|univ|state|tech|longhorns|aggies|bulldogs|" +
            "wildcats|tigers|crimson|buckeyes|wolverines|seminoles|gators|hurricanes|" +
            "sooners|cornhuskers|huskies|ducks|trojans|bruins|volunteers|razorbacks|" +
            "gamecocks|hokies|tar heels|blue devils|jayhawks|spartans|hawkeyes|badgers|" +
            "nittany|fighting irish|cougars|mustangs|horned frogs|bears)\\b",
    )

    val PRELOAD_PATHS = listOf(
        "soccer/eng.1",
        "soccer/esp.1",
        "soccer/ger.1",
        "soccer/ita.1",
        "soccer/fra.1",
        "soccer/usa.1",
        "soccer/uefa.champions",
        "basketball/nba",
        "football/nfl",
        "hockey/nhl",
        "baseball/mlb",
    )

    private fun parseEspnTeamsInner(json: String, leaguePath: String, fallbackLeagueName: String):
        List<CatalogTeam> {
        // Walks sports, then leagues, then teams. A missing array or object at any level skips
        // that entry rather than failing.
        val sports = JSONObject(json).optJSONArray("sports") ?: return emptyList()
        val out = ArrayList<CatalogTeam>()
        val seen = HashSet<String>()
        for (si in 0 until sports.length()) {
            val sport = sports.optJSONObject(si) ?: continue
            val leagues = sport.optJSONArray("leagues") ?: continue
            for (li in 0 until leagues.length()) {
                val league = leagues.optJSONObject(li) ?: continue
                // The league name falls back to its short name, then to the caller's
                // fallbackLeagueName.
                val ln = league.optString("name").ifBlank { league.optString("shortName") }
                    .ifBlank { fallbackLeagueName }
                val teams = league.optJSONArray("teams") ?: continue
                for (ti in 0 until teams.length()) {
                    val teamObj = teams.optJSONObject(ti) ?: continue
                    // Each team entry keeps its data inside a nested "team" object.
                    val team = teamObj.optJSONObject("team") ?: continue
                    val name = team.optString("displayName").ifBlank { team.optString("name") }
                    if (name.isBlank()) continue
                    val k = foldName(name)
                    // seen covers the whole document, so a team listed under two leagues keeps its
                    // first league name.
                    if (k.isBlank() || !seen.add(k)) continue
                    val short = team.optString("shortDisplayName").ifBlank { team.optString("nickname") }
                        .ifBlank { name }
                    val id = team.optString("id")
                    out.add(CatalogTeam(k, name, short, leaguePath, ln, id))
                }
            }
        }
        return out
    }

    data class PickerHit(
        val kind: String,
        val id: String,
        val title: String,
        val subtitle: String,
    )

    /**
     * Matches the combining marks that NFD normalization splits off accented letters in foldName.
     */
    private val MARKS = Regex("\\p{M}+")
    private val NONALNUM = Regex("[^a-z0-9 ]")
    private val SPACES = Regex("\\s+")
    /**
     * Words that aliases and nameMatches ignore when comparing team names.
     */
    private val NOISE = setOf("fc", "afc", "cfc", "cf", "sc", "the", "club", "de", "and")

    const val TITLE = "My Teams"
    const val EMPTY_TITLE = "Add your teams"
    const val EMPTY_TEXT = "Pick the teams, leagues or sports you follow. Live games, today\u2019s slate, the next 7 days and catch-up from the last week will appear here."
    const val LIVE = "Live now"
    const val TODAY = "Today"
    const val UPCOMING = "Upcoming"
    const val CATCHUP = "Catch-up"
    const val RECENT = "Recent"
    const val NEXT = "Next"
    const val NO_EVENTS = "No events for your teams in the next 7 days."
    const val NO_CHANNEL = "No channel yet"
    const val PICKER_TITLE = "Choose teams, leagues or sports"
    const val LOADING_TEAMS = "Loading teams \u2026"
    const val FOLLOW_SPORT = "Follow this sport"
    const val FOLLOW_LEAGUE = "Follow this league"
    const val ADD = "Add favorites"
    const val ADDED = "Added to My Teams"
    const val REMOVED = "Removed from My Teams"

    const val LOADING = "Loading your teams \u2026"
    /**
     * Sets how far ahead the upcoming section looks in sections.
     */
    const val HORIZON_DAYS = 7

    const val KIND_SPORT = "sport"
    const val KIND_LEAGUE = "league"
    const val KIND_TEAM = "team"
}
