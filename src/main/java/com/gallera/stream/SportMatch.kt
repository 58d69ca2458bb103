/*
 * Loads one match summary from ESPN's site API and turns it into a Detail with team stats, lineups
 * or box-score player groups, key events, a live feed, head-to-head games, recent form, venue,
 * attendance and article text. fetch first checks a shared in-memory cache keyed by league path
 * and game id. On a miss it makes a blocking HTTP call on the IO dispatcher, hands the body to
 * parse and stores the result. parse builds each section from the JSON on its own, using objs/strs
 * and opt* lookups, so a missing array gives an empty section rather than an error. sentence
 * separately builds a one-line localized text describing a game's score state.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Wedstrijddetails: statistieken, opstellingen, gebeurtenissen, onderlinge duels
 * en vorm per wedstrijd uit ESPN's summary-endpoint; 25 s gecachet.
 */
object SportMatch {
    /**
     * comments is the live feed: commentary newest first, or scoring and other plays newest first
     * when there is no commentary, capped at 150 entries either way.
     */
    class Detail(
        val stats: List<Stat>,
        val home: Side?,
        val away: Side?,
        val events: List<Ev>,
        val comments: List<Ev>,
        val venue: String,
        val attendance: String,
        val summary: String,
        val h2hTitle: String,
        val h2h: List<H2H>,
        val form: List<Form>,
        val soccer: Boolean,  // opstellingen aanwezig of een voetbalcompetitie
    )

    /**
     * Shared by season-series matches and recent-form games; score is left empty for series games
     * not marked "post".
     */
    class H2H(val date: Long, val home: String, val homeLogo: String?, val away: String, val awayLogo: String?, val score: String, val comp: String)

    /**
     * stats stays empty for roster players and is only filled from box-score groups; sub is "in",
     * "out" or "".
     */
    class Player(val name: String, val jersey: String, val pos: String,
        val starter: Boolean, val stats: List<String>, val sub: String = "", val id: String = "")

    class Side(val formation: String, val blocks: List<Block>) {
        /**
         * Flattens the blocks in their order, so roster sides yield their single sorted list.
         */
        val players get() = blocks.flatMap { it.players }
    }

    /**
     * labels are column headers that line up by index with each player's stats; a roster side has
     * one unnamed block with no labels.
     */
    class Block(val name: String, val labels: List<String>, val players: List<Player>)

    /**
     * results runs parallel to games, holding one gameResult string per event in the same order.
     */
    class Form(val team: String, val logo: String?, val games: List<H2H>, val results: List<String>)

    class Ev(val time: String, val type: String, val text: String, val goal: Boolean)

    class Stat(val label: String, val home: String, val away: String)

    /**
     * The when branches are order-sensitive: status kinds of 3 or more win first, then unstarted
     * games, then non-numeric scores give "". Example: home 1, away 3, state 1 gives "<away> leads
     * 3:1 against <home>".
     */
    fun sentence(game: SportData.Game): String {
        if (game.solo) return ""
        val home = game.home.score?.toIntOrNull()
        val away = game.away.score?.toIntOrNull()
        /**
         * Built from the raw score strings and only used by the draw branch.
         */
        val score = "${game.home.score.orEmpty()}:${game.away.score.orEmpty()}"
        return when {
            statusKind(game) >= 3 -> statusText(game)
            game.state == 0 -> Lang.tr("Start: {0}").replace("{0}", dayTime(game.start))
            home == null || away == null -> ""
            home == away -> if (game.state == 1) Lang.tr("It is {0} between {1} and {2}.").replace("{0}", score).replace("{1}", game.home.name).replace("{2}", game.away.name)
                else Lang.tr("{0} and {1} draw {2}.").replace("{0}", game.home.name).replace("{1}", game.away.name).replace("{2}", score)
            else -> {
                val winner = if (home > away) game.home else game.away
                val loser = if (home > away) game.away else game.home
                // Puts the winner's score first regardless of venue, e.g. home 1, away 3 gives
                // "3:1".
                val wScore = if (home > away) "$home:$away" else "$away:$home"
                (if (game.state == 1) Lang.tr("{0} leads {1} against {2}.") else Lang.tr("{0} wins {1} against {2}."))
                    .replace("{0}", winner.name).replace("{1}", wScore).replace("{2}", loser.name)
            }
        }
    }

    // 25 s cache (geheugen): binnen dat venster wordt niet opnieuw geladen
    private val cache = HashMap<String, Pair<Long, Detail?>>()

    /**
     * Only leagues of kind 0 are requested; any other kind returns null without touching the
     * cache.
     */
    suspend fun fetch(league: SportData.League, game: SportData.Game): Detail? = withContext(Dispatchers.IO) {
        if (league.kind != 0) return@withContext null
        val key = "${league.path}|${game.id}"
        val now = System.currentTimeMillis()
        // The cache is only locked for reads and writes, not across the network call, so two
        // concurrent fetches of one key can both hit the API.
        val cached = synchronized(cache) { cache[key] }
        if (cached != null && now - cached.first < 25_000) return@withContext cached.second
        try {
            val request = Request.Builder()
                .url("https://site.api.espn.com/apis/site/v2/sports/${league.path}/summary?event=${game.id}")
                .header("User-Agent", "WickedVortex")
                .build()
            Net.withTimeouts(8, 12).newCall(request).execute().use {
                // A non-success response returns the previous cached value even if older than 25
                // s, or null when none exists, and stores nothing.
                if (!it.isSuccessful) return@withContext cached?.second  // mislukt: vorige tonen
                // A body that is not a JSON object makes parse throw, which lands in the catch
                // below.
                val result = parse(it.body?.string().orEmpty(), game)
                synchronized(cache) {
                    // Once more than 80 entries exist the whole map is emptied before inserting,
                    // so it never holds more than 81.
                    if (cache.size > 80) cache.clear()
                    // Stamped with the time the request started, not when it finished.
                    cache[key] = now to result
                }
                result
            }
        } catch (e: Exception) {
            cached?.second  // fout: vorige waarde tonen
        }
    }

    /**
     * Only the root JSONObject constructor can throw; every later lookup uses opt* calls that fall
     * back to empty values.
     */
    @Throws(JSONException::class)
    fun parse(body: String, game: SportData.Game): Detail {
        val root = JSONObject(body)
        val box = root.optJSONObject("boxscore")
        var home: Side? = null
        var away: Side? = null
        // LinkedHashMap keeps labels in first-seen order, which becomes the order of the returned
        // stats.
        val stats = LinkedHashMap<String, Array<String>>()
        // teamstatistieken per label: [thuis, uit]
        for (team in objs(box?.optJSONArray("teams"))) {
            val tid = team.optJSONObject("team")?.optString("id").orEmpty()
            // Slot 0 is home when homeAway says so or the team id matches a non-blank home id;
            // every other team writes into slot 1.
            val slot = if (team.optString("homeAway") == "home" || game.home.id.isNotBlank() && tid == game.home.id) 0 else 1
            objs(team.optJSONArray("statistics")).forEach { stat ->
                val label = stat.optString("label").ifBlank { stat.optString("name") }
                val value = stat.optString("displayValue")
                // A label reported by only one team keeps "–" on the other side.
                if (label.isNotBlank() && value.isNotBlank()) stats.getOrPut(label) { arrayOf("–", "–") }[slot] = value
            }
        }
        // opstellingen (rosters)
        val rosters = objs(root.optJSONArray("rosters"))
        for (team in rosters) {
            // Players are sorted by formationPlace, with missing values treated as 99 so they
            // follow numbered ones; sortedBy is stable, so ties keep feed order.
            val players = objs(team.optJSONArray("roster")).map { e ->
                val pos = e.optJSONObject("position")?.optString("abbreviation").orEmpty()
                    .ifBlank { e.optJSONObject("athlete")?.optJSONObject("position")?.optString("abbreviation").orEmpty() }
                val sub = when {
                    e.optBoolean("subbedIn") -> "in"
                    e.optBoolean("subbedOut") -> "out"
                    else -> ""
                }
                Player(
                    e.optJSONObject("athlete")?.optString("displayName").orEmpty(),
                    e.optString("jersey").ifBlank { e.optJSONObject("athlete")?.optString("jersey").orEmpty() },
                    if (pos == "SUB") "" else pos,
                    e.optBoolean("starter"),
                    emptyList(),
                    sub,
                    e.optJSONObject("athlete")?.optString("id").orEmpty(),
                ) to e.optString("formationPlace").toIntOrNull()
            }.sortedBy { it.second ?: 99 }.map { it.first }.filter { it.name.isNotBlank() }  // zonder formationPlace achteraan
            val blocks = listOf(Block("", emptyList(), players))
            val side = Side(team.optString("formation"), blocks)
            // Any roster not marked "home" becomes away, so with several such rosters the last one
            // wins.
            if (team.optString("homeAway") == "home") home = side else away = side
        }
        // geen opstellingen: spelers met statistieken per groep uit boxscore.players
        if (home == null && away == null) for (teamBox in objs(box?.optJSONArray("players"))) {
            // Home is decided by team id equality alone; any non-matching team is assigned to
            // away.
            val isHome = teamBox.optJSONObject("team")?.optString("id") == game.home.id
            val blocks = objs(teamBox.optJSONArray("statistics")).map { group ->
                val names = strs(group.optJSONArray("labels"))
                val players = objs(group.optJSONArray("athletes")).map { entry ->
                    Player(
                        entry.optJSONObject("athlete")?.optString("displayName").orEmpty(),
                        entry.optJSONObject("athlete")?.optString("jersey").orEmpty(),
                        entry.optJSONObject("athlete")?.optJSONObject("position")?.optString("abbreviation").orEmpty(),
                        entry.optBoolean("starter"),
                        strs(entry.optJSONArray("stats")),
                        id = entry.optJSONObject("athlete")?.optString("id").orEmpty(),
                    )
                }.filter { it.name.isNotBlank() }
                Block(group.optString("text").ifBlank { group.optString("name") }, names, players)
            }.filter { it.players.isNotEmpty() }
            // A team whose groups all lack named players leaves its side null.
            if (blocks.isNotEmpty()) {
                val side = Side("", blocks)
                if (isHome) home = side else away = side
            }
        }
        // belangrijke gebeurtenissen (keyEvents)
        val events = objs(root.optJSONArray("keyEvents")).map {
            val event = it.optJSONObject("type")?.optString("text").orEmpty()
            // Participants without a display name are skipped.
            val who = objs(it.optJSONArray("participants")).mapNotNull { p -> p.optJSONObject("athlete")?.optString("displayName")?.takeUnless { n -> n.isBlank() } }
            val team = it.optJSONObject("team")?.optString("displayName").orEmpty()
            Ev(
                it.optJSONObject("clock")?.optString("displayValue").orEmpty(),
                event,
                it.optString("text").ifBlank { listOf(event, who.joinToString(", "), if (team.isBlank()) "" else "($team)").filter(String::isNotBlank).joinToString(" ") },
                it.optBoolean("scoringPlay"),
            )
        }.filter { event -> event.text.isNotBlank() }.toMutableList()
        // alle acties (plays); zonder keyEvents dienen de scoringsmomenten als gebeurtenissen
        val goals = objs(root.optJSONArray("plays")).map {
            val period = it.optJSONObject("period")?.optString("displayValue").orEmpty()
            val clock = it.optJSONObject("clock")?.optString("displayValue").orEmpty()
            // E.g. period "3rd Quarter" with clock "5:12" gives "Q3 5:12"; with both blank the
            // time is "".
            val tijd = "${shortPeriod(period)} $clock".trim()
            Ev(tijd, it.optJSONObject("type")?.optString("text").orEmpty(), it.optString("text"), it.optBoolean("scoringPlay"))
        }.filter { event -> event.text.isNotBlank() }
        // Plays stand in for key events only when keyEvents produced nothing, and then only
        // scoring plays.
        if (events.isEmpty()) events += goals.filter { event -> event.goal }
        // commentaar, nieuwste eerst; anders de acties
        val comments = objs(root.optJSONArray("commentary")).map {
            Ev(it.optJSONObject("time")?.optString("displayValue").orEmpty(), "", it.optString("text"), false)
        }.filter { event -> event.text.isNotBlank() }
        // Reversing before take(150) keeps the last 150 entries of the feed order, newest first.
        val liveEvents = comments.asReversed().take(150).ifEmpty { goals.asReversed().take(150) }
        // onderlinge duels uit de seizoensreeks, nieuwste eerst
        val series = objs(root.optJSONArray("seasonseries"))
        val matches = series.flatMap { s ->
            objs(s.optJSONArray("events")).mapNotNull { ev ->
                val teams = objs(ev.optJSONArray("competitors"))
                // Series games lacking a home or away competitor are dropped.
                val homeAway = teams.find { it.optString("homeAway") == "home" } ?: return@mapNotNull null
                val awayAway = teams.find { it.optString("homeAway") == "away" } ?: return@mapNotNull null
                val homeTeam = homeAway.optJSONObject("team")
                val awayTeam = awayAway.optJSONObject("team")
                val homeScore = scoreOf(homeAway)
                val awayScore = scoreOf(awayAway)
                H2H(SportData.parseDate(ev.optString("date")), homeTeam?.optString("displayName").orEmpty(),
                    logoOf(homeTeam), awayTeam?.optString("displayName").orEmpty(),
                    logoOf(awayTeam),
                    if (homeScore.isNotBlank() && awayScore.isNotBlank() && ev.optString("status") == "post")
                        "$homeScore – $awayScore" else "",
                    ev.optString("competitionName"))
            }
        }.sortedByDescending { it.date }
        // titel uit de eerste reeks
        val h2hTitle = series.firstOrNull()?.let {
            // Title and summary are joined with " · ", skipping blank parts.
            listOf(it.optString("title"), it.optString("summary")).filter(String::isNotBlank).joinToString(" · ")
        }.orEmpty()
        // vorm: laatste wedstrijden per team
        val form = objs(root.optJSONArray("lastFiveGames")).map { forn ->
            val team = forn.optJSONObject("team")
            val events = objs(forn.optJSONArray("events"))
            Form(
                team?.optString("displayName").orEmpty(), logoOf(team),
                events.map { ev ->
                    val opponent = ev.optJSONObject("opponent")
                    // "@" means the team played away, so the opponent fills the home columns;
                    // otherwise the team is home.
                    val uit = ev.optString("atVs") == "@"
                    val teamName = team?.optString("displayName").orEmpty()
                    val opponentName = opponent?.optString("displayName").orEmpty()
                    H2H(SportData.parseDate(ev.optString("gameDate")),
                        if (uit) opponentName else teamName,
                        if (uit) logoOf(opponent) else logoOf(team),
                        if (uit) teamName else opponentName,
                        if (uit) logoOf(team) else logoOf(opponent),
                        ev.optString("score"), ev.optString("leagueAbbreviation").ifBlank { ev.optString("competitionName") })
                },
                events.map { it.optString("gameResult") },
            )
        }.filter { form -> form.games.isNotEmpty() }
        val gameInfo = root.optJSONObject("gameInfo")
        val art = root.optJSONObject("article")
        return Detail(
            stats.map { Stat(it.key, it.value[0], it.value[1]) },
            home, away, events, liveEvents,
            gameInfo?.optJSONObject("venue")?.optString("fullName").orEmpty(),
            gameInfo?.optString("attendance").orEmpty().let { if (it == "0") "" else it },
            listOf(art?.optString("headline").orEmpty(), art?.optString("description").orEmpty())
                .filter(String::isNotBlank).joinToString("\n"),
            h2hTitle = h2hTitle,
            h2h = matches,
            form = form,
            soccer = rosters.isNotEmpty() || SportData.league(game.league)?.path?.startsWith("soccer/") == true,
        )
    }

    // logo, anders de eerste uit logos
    private fun logoOf(json: org.json.JSONObject?): String? = json?.optString("logo")?.takeUnless { it.isBlank() }
        ?: json?.optJSONArray("logos")?.optJSONObject(0)?.optString("href")?.takeUnless { it.isBlank() }

    /**
     * The score may be an object carrying displayValue or a plain value that is stringified; a
     * missing key gives "".
     */
    private fun scoreOf(team: org.json.JSONObject): String {
        val score = team.opt("score")
        return when {
            score is org.json.JSONObject -> score.optString("displayValue")
            score == null -> ""
            else -> score.toString()
        }
    }

    /**
     * Non-object elements are skipped; a null array gives an empty list.
     */
    private fun objs(array: JSONArray?): List<org.json.JSONObject> = array?.let { j ->
        (0 until j.length()).mapNotNull { j.optJSONObject(it) }
    } ?: emptyList()

    /**
     * optString converts non-string elements to text, so numeric stats keep their position in the
     * list.
     */
    private fun strs(array: JSONArray?): List<String> = array?.let { j -> (0 until j.length()).map(j::optString) } ?: emptyList()

    // kort periodelabel: "Q3", "P2", "H1", "\u25B25"; anders de eerste drie tekens
    private fun shortPeriod(label: String): String {
        // A label without any digit, such as "OT", falls back to its first three characters.
        val nummer = """\d+""".toRegex().find(label)?.value ?: return label.take(3)
        return when {
            label.contains("Quarter", ignoreCase = true) -> "Q$nummer"
            label.contains("Period", ignoreCase = true) -> "P$nummer"
            // "Top" adds the up triangle and "Bottom" the down triangle before the number, e.g.
            // "Bottom 7th Inning" gives the down triangle followed by 7.
            label.contains("Inning", ignoreCase = true) -> (if (label.contains("Top", ignoreCase = true)) "\u25B2" else if (label.contains("Bottom", ignoreCase = true)) "\u25BC" else "") + nummer
            label.contains("Half", ignoreCase = true) -> "H$nummer"
            else -> label.take(3)
        }
    }
}
