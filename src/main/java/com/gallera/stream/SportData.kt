/*
 * Fetches live and scheduled fixtures per league over HTTP, turns each JSON scoreboard into Game
 * records with a parser chosen by the league's kind, and matches those games to item titles by
 * normalized team names. Requests go from fetch, fetchDay or fetchCurrent through load, which
 * checks the shared LRU cache, then SportServerFeed, then waits for a network slot before loadNow
 * does the HTTP call, parses and stores the result. Cache keys are the league path plus either the
 * yyyyMMdd day (team kinds) or "now" (every other kind), and peek, hasData and markStale read the
 * same keys. leagueLogos, lastOk and the name and channel caches are shared across threads. ymd,
 * dayRange and onDay convert between calendar days in a zone and the epoch seconds on each Game.
 */
package com.gallera.stream

import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** Live scores and schedules from the ESPN scoreboard. Results are cached
 *  40s by default; a failed refresh serves the cached data. */
object SportData {
    /**
     * Same value as the default of cacheCap; the cache's eviction check reads cacheCap, not this
     * constant.
     */
    const val CACHE_MAX = 240
    /**
     * The KIND_ values pick the parser in parse() and the URL form in urlFor; any value not listed
     * here is handled as a team sport.
     */
    const val KIND_TEAM = 0
    const val KIND_TENNIS = 1
    const val KIND_RACE = 2
    const val KIND_FIGHT = 3
    const val KIND_GOLF = 4
    const val KIND_CRICKET = 5

    /**
     * path is both the URL segment and the prefix of every cache key, catName is copied onto each
     * parsed Game, sport is meant to equal a Sport.key, and kind selects the parser.
     */
    class League(val name: String, val path: String, val catName: String,
                 val sport: String = "soccer", val kind: Int = KIND_TEAM)

    /** A top-level sport with its display label. */
    class Sport(val key: String, val label: String)

    /**
     * Keys here are what League.sport holds; sportOf and sportLabel search this list by key.
     */
    val SPORTS = listOf(
        Sport("soccer", "Soccer"), Sport("basketball", "Basketball"),
        Sport("nfl", "American football"), Sport("nhl", "Ice hockey"),
        Sport("tennis", "Tennis"), Sport("f1", "Formula 1"),
        Sport("mlb", "Baseball"), Sport("ufc", "UFC"),
        Sport("cricket", "Cricket"), Sport("golf", "Golf"),
        Sport("tabletennis", "Table tennis"), Sport("rally", "Rally"),
        Sport("afl", "Australian football"), Sport("rugby", "Rugby")
    )

    /** Additional competitions; their names are listed by [EXTRA_NAMES]. */
    private val EXTRA_LEAGUES = listOf(
        League("Championship", "soccer/eng.2", "Soccer"),
        League("League One", "soccer/eng.3", "Soccer"),
        League("League Two", "soccer/eng.4", "Soccer"),
        League("FA Cup", "soccer/eng.fa", "Soccer"),
        League("EFL Cup", "soccer/eng.league_cup", "Soccer"),
        League("Scottish Premiership", "soccer/sco.1", "Soccer"),
        League("Scottish Championship", "soccer/sco.2", "Soccer"),
        League("Scottish Cup", "soccer/sco.tennents", "Soccer"),
        League("Eredivisie", "soccer/ned.1", "Soccer"),
        League("Primeira Liga", "soccer/por.1", "Soccer"),
        League("Süper Lig", "soccer/tur.1", "Soccer"),
        League("Belgian Pro League", "soccer/bel.1", "Soccer"),
        League("Conference League", "soccer/uefa.europa.conf", "Soccer"),
        League("DFB-Pokal", "soccer/ger.dfb_pokal", "Soccer"),
        League("Copa del Rey", "soccer/esp.copa_del_rey", "Soccer"),
        League("Coppa Italia", "soccer/ita.coppa_italia", "Soccer"),
        League("Coupe de France", "soccer/fra.coupe_de_france", "Soccer"),
        League("Nations League", "soccer/uefa.nations", "Soccer"),
        League("European Championship", "soccer/uefa.euro", "Soccer"),
        League("World Cup", "soccer/fifa.world", "Soccer"),
        League("Copa Libertadores", "soccer/conmebol.libertadores", "Soccer"),
        League("NWSL", "soccer/usa.nwsl", "Soccer"),
        League("WNBA", "basketball/wnba", "Basketball", "basketball"),
        League("College Basketball (men)", "basketball/mens-college-basketball", "Basketball", "basketball"),
        League("College Basketball (women)", "basketball/womens-college-basketball", "Basketball", "basketball"),
        League("College Baseball", "baseball/college-baseball", "Baseball", "mlb"),
        League("College Hockey", "hockey/mens-college-hockey", "Ice hockey", "nhl"),
        League("LPGA Tour", "golf/lpga", "Golf", "golf", KIND_GOLF),
        League("DP World Tour", "golf/eur", "Golf", "golf", KIND_GOLF),
        League("ITTF", "table-tennis/itt", "Table tennis", "tabletennis", KIND_TENNIS),
        League("WRC", "racing/wrc", "Rally", "rally", KIND_RACE),
    )

    // Scoreboard paths; parse() reads each by its kind.
    val LEAGUES = listOf(
        League("Bundesliga", "soccer/ger.1", "Soccer"),
        League("2. Bundesliga", "soccer/ger.2", "Soccer"),
        League("Premier League", "soccer/eng.1", "Soccer"),
        League("LaLiga", "soccer/esp.1", "Soccer"),
        League("Serie A", "soccer/ita.1", "Soccer"),
        League("Ligue 1", "soccer/fra.1", "Soccer"),
        League("Champions League", "soccer/uefa.champions", "Soccer"),
        League("Europa League", "soccer/uefa.europa", "Soccer"),
        League("MLS", "soccer/usa.1", "Soccer"),
        League("Liga MX", "soccer/mex.1", "Soccer"),
        League("NBA", "basketball/nba", "Basketball", "basketball"),
        League("NFL", "football/nfl", "American football", "nfl"),
        League("College Football", "football/college-football", "American football", "nfl"),
        League("NHL", "hockey/nhl", "Ice hockey", "nhl"),
        League("MLB", "baseball/mlb", "Baseball", "mlb"),
        League("ATP", "tennis/atp", "Tennis", "tennis", KIND_TENNIS),
        League("WTA", "tennis/wta", "Tennis", "tennis", KIND_TENNIS),
        League("Formula 1", "racing/f1", "Motorsport", "f1", KIND_RACE),
        League("UFC", "mma/ufc", "Combat sports", "ufc", KIND_FIGHT),
        League("PGA Tour", "golf/pga", "Golf", "golf", KIND_GOLF),
        League("Cricket", "cricket", "Rugby & cricket", "cricket", KIND_CRICKET),
        League("AFL", "australian-football/afl", "Australian rules", "afl"),
        League("NRL", "rugby-league/3", "Rugby & cricket", "rugby"),
        League("Super Rugby Pacific", "rugby/242041", "Rugby & cricket", "rugby"),
        League("A-League Men", "soccer/aus.1", "Soccer"),
        League("NBL", "basketball/nbl", "Basketball", "basketball"),
    ) + EXTRA_LEAGUES
    /**
     * A getter, so a new list is built from EXTRA_LEAGUES on every read.
     */
    val EXTRA_NAMES: List<String> get() = EXTRA_LEAGUES.map { it.name }

    /** Most popular leagues. */
    val POPULAR = listOf(
        "Premier League", "Champions League", "Bundesliga", "LaLiga",
        "NBA", "NFL", "NHL", "MLB"
    )

    /**
     * Each name here is a League.name from EXTRA_LEAGUES.
     */
    val EXTRA_V2 = listOf("College Basketball (women)", "College Baseball", "College Hockey")

    /** league path -> logo URL, taken from each scoreboard response. */
    val leagueLogos = ConcurrentHashMap<String, String>()

    /** One entrant in a field event: rank, totals in "value", the current
     *  round in "extra". */
    class Entrant(
        val pos: String,
        val name: String,
        val flag: String?,
        val value: String,
        val extra: String,
        val id: String = "",
    )

    /** One row in a golf field — totals plus the most recent round. */
    private fun golf(e: JSONObject): Entrant {
        // Without an athlete object the name comes out "", and parseGolf drops such rows.
        val a = e.optJSONObject("athlete")
        // Rounds with a blank displayValue are dropped first, so lastRound is the latest round
        // with a score: periods 1 "-3", 2 "-1", 3 "" give "R2 -1"; a missing period falls back to
        // the count of scored rounds.
        val rounds = objs(e.optJSONArray("linescores"))
            .filter { it.optString("displayValue").isNotBlank() }
        val lastRound = rounds.lastOrNull()
        val round = if (lastRound != null)
            "R${lastRound.optInt("period", rounds.size)} " +
                lastRound.optString("displayValue") else ""
        // pos stays "" when order is 0 or absent, so unranked players show no position.
        return Entrant(
            pos = e.optInt("order", 0).takeIf { it > 0 }?.toString() ?: "",
            name = a?.optString("displayName")
                ?.ifBlank { a.optString("fullName") } ?: "",
            flag = a?.optJSONObject("flag")?.optString("href")
                ?.ifBlank { null },
            value = e.optString("score"),
            extra = round,
            id = e.optString("id"),
        )
    }

    /** Golf fields are cut to this many rows. */
    private const val FIELD_MAX = 150

    /** A fixture, trimmed to what the screen needs. */
    data class Game(
        val id: String,
        val league: String,
        val catName: String,
        val start: Long,
        val state: Int,          // 0 scheduled, 1 inPlay, 2 finished
        val detail: String,
        val home: Team,
        val away: Team,
        val statusName: String = "",
        val clock: String = "",
        val period: Int = 0,
        val homeLines: List<String> = emptyList(),
        val awayLines: List<String> = emptyList(),
        val venue: String = "",
        val note: String = "",
        val tv: String = "",
        val group: String = "",
        // Field events (race, golf) carry their entrants instead of two teams.
        val solo: Boolean = false,
        val title: String = "",
        val field: List<Entrant> = emptyList(),
        val end: Long = 0,       // epoch seconds, 0 when unknown
    ) {
        /**
         * Unique across leagues even when two feeds reuse an id; channelsFor uses it as its cache
         * key.
         */
        val key: String get() = "$league|$id"

        /** The group heading: [group], or the league when blank. */
        val groupName: String get() = group.ifBlank { league }
    }

    /** A competitor: a club, or a sports person with a flag. */
    data class Team(
        val name: String,
        val short: String,
        val abbr: String,
        val logo: String?,
        val score: String?,
        val winner: Boolean,
        val record: String? = null,
        val color: String? = null,
        val id: String = "",
    )

    /**
     * Set by loadNow after each network attempt, true on a 2xx response and false otherwise;
     * concurrent leagues overwrite it, so it reflects whichever request finished last.
     */
    @Volatile var lastOk = true

    /**
     * Build an ESPN scoreboard URL. Team sports take a single `YYYYMMDD`
     * [dates] day; other kinds read the current scoreboard, cricket from its
     * own header feed.
     */
    private fun urlFor(league: League, dates: String): String = when (league.kind) {
        // Only this branch puts dates in the URL; every other kind fetches the live board and the
        // day is applied later by onDay.
        KIND_TEAM -> "https://site.api.espn.com/apis/site/v2/sports/${league.path}/scoreboard?dates=$dates"
        // Cricket ignores league.path and reads a sport-wide feed that parseCricket walks by
        // competition.
        KIND_CRICKET -> "https://site.web.api.espn.com/apis/v2/scoreboard/header?sport=cricket"
        else -> "https://site.api.espn.com/apis/site/v2/sports/${league.path}/scoreboard"
    }

    /**
     * maxAgeMs is compared with the age of the cached entry; 0 forces a refetch attempt, though a
     * failed attempt still returns the old data.
     */
    suspend fun fetch(league: League, dates: String, maxAgeMs: Long = 40_000): List<Game> =
        withContext(Dispatchers.IO) {
            // Non-team kinds are keyed "now" whatever dates says, so every day shares one cache
            // entry for them; peek then filters that entry by day.
            load(league, league.path + "|" + (if (league.kind != KIND_TEAM) "now" else dates), dates, maxAgeMs)
        }

    /** Scoreboards of every enabled league for [dates], fetched side by side. */
    suspend fun fetchDay(dates: String): List<List<Game>> = coroutineScope {
        // One coroutine per league from SportLeagues.fetchable(); the result lists keep that
        // order, and the network semaphore in load still limits how many requests run at once.
        SportLeagues.fetchable().map { async { fetch(it, dates) } }.awaitAll()
    }

    /** Fetches the league's current scoreboard, cached under "now". */
    suspend fun fetchCurrent(league: League, maxAgeMs: Long = 40_000): List<Game> =
        withContext(Dispatchers.IO) { load(league, league.path + "|now", "", maxAgeMs) }

    /** Last-known-good, time-stamped per request key so a partial fetch doesn't
     *  freeze the whole map. Bounded to [cacheCap] entries (LRU eviction). */
    private val cache = object : LinkedHashMap<String, Pair<Long, List<Game>>>(64, 0.75f, true) {
        // The third constructor argument turns on access order, so each get moves a key to the end
        // and the map evicts least-recently-used entries once a put takes it past cacheCap.
        // Because a get changes the order, every read is also taken under synchronized(cache).
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Long, List<Game>>>?) =
            size > cacheCap
    }
    /** Evict everything so the next fetch is forced fresh. */
    fun trim() { synchronized(cache) { cache.clear() } }

    /** Upper bound on cached entries. */
    @Volatile var cacheCap = 240

    /** Limits concurrent scoreboard requests: 3 on Lite, 6 otherwise. */
    private val netGate by lazy {
        // Resolved once on first use; if PlayerTier.isLite() throws, the gate gets 6 permits. The
        // fair flag hands free permits to waiting threads in arrival order.
        Semaphore(if (runCatching { PlayerTier.isLite() }.getOrDefault(false)) 3 else 6, true)
    }

    /**
     * Returns fresh cache, else a server-feed result, else a network result; any path that cannot
     * reach the network returns the stale entry or an empty list rather than throwing.
     */
    internal fun load(league: League, key: String, dates: String, maxAgeMs: Long): List<Game> {
        // Captured before any waiting or network work, and loadNow stores this time with the
        // parsed data, so an entry's age counts from when the load began.
        val now = System.currentTimeMillis()
        val hit = synchronized(cache) { cache[key] }
        // markStale sets timestamps to 0, which makes this check fail for every realistic
        // maxAgeMs.
        if (hit != null && now - hit.first < maxAgeMs) return hit.second
        // Server feed first — no network if it has this key.
        runCatching { SportServerFeed.lookup(league, key) }.getOrNull()?.let { return it }
        // Bounded network: wait at most 10 s for a slot.
        val gate = netGate
        // If no permit frees within 10 seconds, the caller gets the stale data seen at entry, or
        // an empty list, and lastOk stays as it was.
        if (!gate.tryAcquire(10, TimeUnit.SECONDS))
            return hit?.second ?: emptyList()
        try {
            // Re-check after gate wait (another thread may have filled cache).
            val again = synchronized(cache) { cache[key] }
            // Another thread may have refreshed this key while we waited, so freshness is checked
            // again against the current time before using the network.
            if (again == null || System.currentTimeMillis() - again.first >= maxAgeMs)
                // The hit captured before the wait is passed on as the fallback for a failed
                // request.
                return loadNow(league, key, dates, hit, now)
            return again.second
        } finally {
            // In finally so the permit is returned on every path, including returns from inside
            // try and exceptions from loadNow.
            gate.release()
        }
    }

    private fun loadNow(league: League, key: String, dates: String,
                        hit: Pair<Long, List<Game>>?, now: Long): List<Game> {
        return try {
            // The URL depends on kind: team leagues ask for a single day, other kinds for the
            // current board.
            val http = Request.Builder()
                .url(urlFor(league, dates))
                .header("User-Agent", "ScoreReader").build()
            // use closes the response and its body on both branches.
            Net.withTimeouts(8, 12).newCall(http).execute().use { resp ->
                if (resp.isSuccessful) {
                    // A missing body becomes "" and parse returns an empty list, which is then
                    // cached and counted as a success like any other 2xx reply.
                    val parsed = parse(resp.body?.string() ?: "", league)
                    // Stored with the start time of the load, not the time the response arrived.
                    synchronized(cache) { cache[key] = now to parsed }
                    lastOk = true
                    parsed
                } else {
                    // A non-2xx reply leaves the cache untouched, so the old entry keeps its old
                    // timestamp and the next load retries the network.
                    lastOk = false
                    hit?.second ?: emptyList()
                }
            }
        } catch (_: Exception) {
            // Network errors are caught here and served from the earlier hit; parse catches its
            // own JSON errors and returns an empty list instead.
            lastOk = false
            hit?.second ?: emptyList()
        }
    }

    /** Sync read of whatever the cache holds, ignoring freshness. */
    fun peek(league: League, dates: String): List<Game>? {
        // Builds the same key as fetch: day string for team kinds, "now" otherwise.
        val team = league.kind == KIND_TEAM
        val k = if (team) dates else "now"
        // null means nothing cached under this key; an empty list means a load succeeded with no
        // games.
        val hit = synchronized(cache) { cache[league.path + "|" + k] }
            ?: return null
        // A team entry already holds exactly that day's board.
        if (team) return hit.second
        // Other kinds cache the current scoreboard; keep only the requested day.
        return hit.second.filter { onDay(it, dates, General.zone()) }
    }

    fun parse(body: String, league: League): List<Game> {
        // Blank input gives an empty list without touching leagueLogos.
        if (body.isBlank()) return emptyList()
        return try {
            val root = JSONObject(body)
            // Done before the parser runs, so a logo is kept even when the events yield no games.
            rememberLogo(root, league)
            when (league.kind) {
                KIND_TENNIS -> parseTennis(root, league)
                KIND_RACE -> parseRace(root, league)
                KIND_FIGHT -> parseFight(root, league)
                KIND_GOLF -> parseGolf(root, league)
                KIND_CRICKET -> parseCricket(root, league)
                else -> parseTeams(root, league)
            }
        } catch (_: Exception) {
            // Only a failure to read the root object or a parser-level error lands here; each
            // parser also catches errors per event so one bad entry drops just itself.
            emptyList()
        }
    }

    /** ESPN times in UTC ISO form, as epoch seconds; 0 when none parses. */
    fun parseDate(s: String): Long {
        // Patterns are tried in order; a string with seconds fails the first pattern on its
        // literal 'Z' and matches the second, and one with milliseconds needs the third. A new
        // formatter is built each time because SimpleDateFormat instances are not thread-safe and
        // this runs on many IO threads.
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) {
            try {
                val f = SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC") }
                val d = f.parse(s)
                if (d != null) return d.time / 1000
            } catch (_: Exception) { }
        }
        // Empty or unrecognised input yields 0; onDay then treats the game as starting at the
        // epoch.
        return 0L
    }

    private fun rememberLogo(root: JSONObject, league: League) {
        // Only the first logo of the first league in the response is read.
        val logo = root.optJSONArray("leagues")?.optJSONObject(0)
            ?.optJSONArray("logos")?.optJSONObject(0)?.optString("href")
        // A blank or missing logo never overwrites one already stored.
        if (!logo.isNullOrBlank()) leagueLogos[league.path] = logo
    }

    private fun objs(arr: JSONArray?): List<JSONObject> {
        if (arr == null) return emptyList()
        // Elements that are not JSON objects are skipped, so positions in the result can differ
        // from positions in the array.
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
    }

    /**
     * Only "in" and "post" are recognised; "pre", any other value or a null status all count as
     * scheduled (0).
     */
    private fun stateOf(status: JSONObject?): Int = when (status?.optString("state")) {
        "in" -> 1
        "post" -> 2
        else -> 0
    }

    /**
     * Reads a team-sport competitor: identity comes from the nested "team" object, while score,
     * winner and record sit on the competitor itself.
     */
    private fun team(c: JSONObject): Team {
        val t = c.optJSONObject("team")
        // optString returns "" for a missing field, and a missing team object also yields "".
        val name = t?.optString("displayName") ?: ""
        return Team(
            name = name,
            short = (t?.optString("shortDisplayName") ?: "").ifBlank { name },
            abbr = t?.optString("abbreviation") ?: "",
            logo = t?.optString("logo")?.ifBlank { null }
                ?: t?.optJSONArray("logos")?.optJSONObject(0)
                    ?.optString("href")?.ifBlank { null },
            score = c.optString("score", "").ifBlank { null },
            winner = c.optBoolean("winner", false),
            record = c.optJSONArray("records")?.optJSONObject(0)
                ?.optString("summary")?.ifBlank { null },
            color = t?.optString("color")?.ifBlank { null },
            id = t?.optString("id") ?: "",
        )
    }

    /** A sports person as a competitor; the flag serves as the logo. */
    private fun athlete(c: JSONObject, score: String?): Team {
        // Falls back to the "roster" object when there is no "athlete" object on the competitor.
        val a = c.optJSONObject("athlete") ?: c.optJSONObject("roster")
        // displayName first, then fullName, else "".
        val name = (a?.optString("displayName") ?: "").ifBlank { a?.optString("fullName") ?: "" }
        return Team(
            name = name,
            short = (a?.optString("shortName") ?: "").ifBlank { name },
            abbr = "",
            logo = a?.optJSONObject("flag")?.optString("href")?.ifBlank { null },
            score = score,
            winner = c.optBoolean("winner", false),
            record = c.optJSONArray("records")?.optJSONObject(0)
                ?.optString("summary")?.ifBlank { null },
            color = null,
            id = c.optString("id"),
        )
    }

    /**
     * Unlike objs, a non-object entry becomes "" instead of being dropped, so each string keeps
     * the position of its period.
     */
    private fun lines(c: JSONObject): List<String> {
        val arr = c.optJSONArray("linescores") ?: return emptyList()
        return (0 until arr.length()).map {
            arr.optJSONObject(it)?.optString("displayValue") ?: ""
        }
    }

    /**
     * One Game per event, read from the event's first competition only.
     */
    private fun parseTeams(root: JSONObject, league: League): List<Game> {
        val out = mutableListOf<Game>()
        val events = root.optJSONArray("events") ?: return out
        for (i in 0 until events.length()) {
            try {
                val ev = events.optJSONObject(i) ?: continue
                // Events with no competitions are skipped.
                val comp = ev.optJSONArray("competitions")?.optJSONObject(0) ?: continue
                val cs = objs(comp.optJSONArray("competitors"))
                // An event missing either a home or an away competitor is skipped entirely.
                val home = cs.firstOrNull { it.optString("homeAway") == "home" } ?: continue
                val away = cs.firstOrNull { it.optString("homeAway") == "away" } ?: continue
                val status = ev.optJSONObject("status")
                val type = status?.optJSONObject("type")
                out += Game(
                    id = ev.optString("id", i.toString()),
                    league = league.name,
                    catName = league.catName,
                    start = parseDate(ev.optString("date")),
                    state = stateOf(type),
                    detail = type?.optString("shortDetail") ?: "",
                    home = team(home),
                    away = team(away),
                    statusName = type?.optString("name") ?: "",
                    clock = status?.optString("displayClock") ?: "",
                    period = status?.optInt("period", 0) ?: 0,
                    homeLines = lines(home),
                    awayLines = lines(away),
                    venue = comp.optJSONObject("venue")?.optString("fullName") ?: "",
                    note = comp.optJSONArray("notes")?.optJSONObject(0)
                        ?.optString("headline") ?: "",
                    tv = comp.optJSONArray("broadcasts")?.optJSONObject(0)
                        ?.optJSONArray("names")?.optString(0) ?: "",
                )
            } catch (_: Exception) { /* one bad event mustn't empty the grid */ }
        }
        return out
    }

    /**
     * Walks events, then their groupings, then each grouping's matches; every match becomes its
     * own Game.
     */
    private fun parseTennis(root: JSONObject, league: League): List<Game> {
        val out = mutableListOf<Game>()
        val events = root.optJSONArray("events") ?: return out
        for (e in objs(events)) {
            for (g in objs(e.optJSONArray("groupings"))) {
                val tourName = g.optJSONObject("grouping")?.optString("displayName") ?: ""
                for (comp in objs(g.optJSONArray("competitions"))) {
                    try {
                        // Sorted by order with a default of 9, so competitors without an order go
                        // last; the first two become home and away.
                        val cs = objs(comp.optJSONArray("competitors"))
                            .sortedBy { it.optInt("order", 9) }
                        // Matches with fewer than two competitors are skipped.
                        if (cs.size < 2) continue
                        val status = comp.optJSONObject("status")
                        val type = status?.optJSONObject("type")
                        val st = stateOf(type)
                        // Before a match starts the score is null; after that it is the count of
                        // sets won, so set flags true, false, true give "2".
                        val home = athlete(cs[0], if (st == 0) null else tennisSets(cs[0]).toString())
                        val away = athlete(cs[1], if (st == 0) null else tennisSets(cs[1]).toString())
                        // Matches with an unnamed player are dropped.
                        if (home.name.isBlank() || away.name.isBlank()) continue
                        out += Game(
                            id = comp.optString("id"),
                            league = league.name,
                            catName = league.catName,
                            start = parseDate(comp.optString("date")),
                            state = st,
                            detail = type?.optString("shortDetail") ?: "",
                            home = home,
                            away = away,
                            statusName = type?.optString("name") ?: "",
                            period = comp.optJSONObject("status")?.optInt("period", 0) ?: 0,
                            homeLines = tennisGames(cs[0]),
                            awayLines = tennisGames(cs[1]),
                            venue = listOf(
                                comp.optJSONObject("venue")?.optString("fullName") ?: "",
                                comp.optJSONObject("venue")?.optString("court") ?: ""
                            ).filter { it.isNotBlank() }.joinToString(" · "),
                            note = comp.optJSONObject("round")?.optString("displayName") ?: "",
                            group = e.optString("name") +
                                (if (tourName.isNotBlank()) " · $tourName" else ""),
                        )
                    } catch (_: Exception) { }
                }
            }
        }
        return out
    }

    /**
     * Counts linescore entries flagged winner; a set still in play adds nothing.
     */
    private fun tennisSets(c: JSONObject): Int =
        objs(c.optJSONArray("linescores")).count { it.optBoolean("winner") }

    /**
     * Numeric values are truncated to whole games, so 6.0 gives "6"; a non-numeric value falls
     * back to displayValue, and a tiebreak is appended, so value 7 with tiebreak 5 gives "7(5)".
     */
    private fun tennisGames(c: JSONObject): List<String> =
        objs(c.optJSONArray("linescores")).map { ls ->
            val v = ls.opt("value").let { (it as? Number)?.toInt()?.toString() }
                ?: ls.optString("displayValue")
            val tb = ls.optInt("tiebreak", -1)
            if (tb >= 0) "$v($tb)" else v
        }

    /**
     * Each competition inside an event is one session, stored as a solo Game whose field lists the
     * drivers.
     */
    private fun parseRace(root: JSONObject, league: League): List<Game> {
        val out = mutableListOf<Game>()
        val events = root.optJSONArray("events") ?: return out
        for (e in objs(events)) {
            // The circuit's full name becomes the venue of every session in the event.
            val round = e.optJSONObject("circuit")?.optString("fullName") ?: ""
            for (comp in objs(e.optJSONArray("competitions"))) {
                try {
                    val status = comp.optJSONObject("status")
                    val type = status?.optJSONObject("type")
                    val abbr = comp.optJSONObject("type")
                        ?.optString("abbreviation") ?: ""
                    // Ordered by position, with order 0 or absent sorted last via Int.MAX_VALUE;
                    // those rows also get an empty pos.
                    val entrants = objs(comp.optJSONArray("competitors"))
                        .sortedBy { it.optInt("order", 0).takeIf { v -> v > 0 } ?: Int.MAX_VALUE }
                        .map { c ->
                            val a = c.optJSONObject("athlete")
                            Entrant(
                                c.optInt("order", 0)
                                    .takeIf { v -> v > 0 }?.toString() ?: "",
                                a?.optString("displayName")
                                    ?.ifBlank { a.optString("fullName") } ?: "",
                                a?.optJSONObject("flag")?.optString("href")
                                    ?.ifBlank { null }, "", "",
                                id = c.optString("id"),
                            )
                        }.filter { it.name.isNotBlank() }
                    // Solo games carry empty teams; matches() returns false for them, so they
                    // never match channel titles.
                    val blank = Team("", "", "", null, null, false)
                    out += Game(
                        id = comp.optString("id").ifBlank {
                            e.optString("id") + abbr },
                        league = league.name,
                        catName = league.catName,
                        start = parseDate(comp.optString("date")),
                        state = stateOf(type),
                        detail = type?.optString("shortDetail") ?: "",
                        home = blank,
                        away = blank,
                        statusName = type?.optString("name") ?: "",
                        venue = round,
                        // Bare initials are the perfect key and terrible
                        // copy — "Qualifying", not "Qual".
                        note = SESSION[abbr] ?: abbr,
                        tv = comp.optJSONArray("broadcasts")?.optJSONObject(0)
                            ?.optJSONArray("names")?.optString(0) ?: "",
                        group = e.optString("name"),
                        solo = true,
                        title = e.optString("name"),
                        field = entrants,
                    )
                } catch (_: Exception) { }
            }
        }
        return out
    }

    /**
     * One Game per bout across all events; the two fighters fill home and away.
     */
    private fun parseFight(root: JSONObject, league: League): List<Game> {
        val out = mutableListOf<Game>()
        val events = root.optJSONArray("events") ?: return out
        for (e in objs(events)) for (comp in objs(e.optJSONArray("competitions"))) {
            try {
                val cs = objs(comp.optJSONArray("competitors"))
                    .sortedBy { it.optInt("order", 9) }
                if (cs.size < 2) continue
                val status = comp.optJSONObject("status")
                val type = status?.optJSONObject("type")
                val st = stateOf(type)
                val round = status?.optInt("period", 0) ?: 0
                val clock = status?.optString("displayClock") ?: ""
                // Finished fights show the round and clock they ended at.
                val detail = when {
                    // A finished bout in round 3 at "4:21" shows "R3 4:21"; an empty clock leaves
                    // "R3" after trim.
                    st == 2 && round > 0 -> "R$round $clock".trim()
                    else -> type?.optString("shortDetail") ?: ""
                }
                // Fighters get no score; the result is read from winner and detail.
                val home = athlete(cs[0], null); val away = athlete(cs[1], null)
                if (home.name.isBlank() || away.name.isBlank()) continue
                out += Game(
                    id = comp.optString("id"),
                    league = league.name,
                    catName = league.catName,
                    start = parseDate(
                        comp.optString("date").ifBlank { e.optString("date") }),
                    state = st,
                    detail = detail,
                    home = home, away = away,
                    statusName = type?.optString("name") ?: "",
                    clock = clock,
                    period = round,
                    venue = comp.optJSONObject("venue")?.optString("fullName") ?: "",
                    note = comp.optJSONObject("type")?.optString("abbreviation") ?: "",
                    tv = comp.optString("broadcast"),
                    group = e.optString("name"),
                )
            } catch (_: Exception) { }
        }
        return out
    }

    /**
     * One solo Game per tournament, read from the event's first competition.
     */
    private fun parseGolf(root: JSONObject, league: League): List<Game> {
        val out = mutableListOf<Game>()
        val events = root.optJSONArray("events") ?: return out
        for (e in objs(events)) {
            try {
                val comp = e.optJSONArray("competitions")?.optJSONObject(0) ?: continue
                // Status is taken from the competition, else from the event.
                val status = comp.optJSONObject("status") ?: e.optJSONObject("status")
                val type = status?.optJSONObject("type")
                // Pre-tournament fields run to hundreds of rows: parse only
                // what the screen shows.
                val entrants = objs(comp.optJSONArray("competitors"))
                    .sortedBy { it.optInt("order", 0).takeIf { v -> v > 0 } ?: Int.MAX_VALUE }
                    .take(FIELD_MAX).map { c -> golf(c) }
                    .filter { it.name.isNotBlank() }
                val blank = Team("", "", "", null, null, false)
                out += Game(
                    id = e.optString("id"),
                    league = league.name, catName = league.catName,
                    start = parseDate(e.optString("date")),
                    state = stateOf(type), detail = type?.optString("detail") ?: "",
                    home = blank,
                    away = blank,
                    statusName = type?.optString("name") ?: "",
                    period = status?.optInt("period", 0) ?: 0,
                    venue = comp.optJSONObject("venue")?.optString("fullName") ?: "",
                    group = e.optString("name"),
                    solo = true, title = e.optString("name"), field = entrants,
                    end = parseDate(e.optString("endDate")),
                )
            } catch (_: Exception) { }
        }
        return out
    }

    /** Cricket: ESPN returns the whole sport, already tiered into
     *  competitions. We walk that hierarchy and stamp every fixture with its
     *  competition name, which becomes the group label. */
    private fun parseCricket(root: JSONObject, league: League): List<Game> {
        // The feed nests sports, then leagues, then events; the league name becomes each Game's
        // group.
        val out = mutableListOf<Game>()
        // Cricket sides are flat objects with no nested team, and the display name fills both name
        // and short.
        fun side(c: JSONObject): Team = Team(
            c.optString("displayName"), c.optString("displayName"),
            c.optString("abbreviation"), c.optString("logo").ifBlank { null },
            c.optString("score").ifBlank { null }, c.optBoolean("winner", false),
            id = c.optString("id"))
        for (sport in objs(root.optJSONArray("sports"))) {
            for (lg in objs(sport.optJSONArray("leagues"))) {
                val competition = lg.optString("name")
                for (ev in objs(lg.optJSONArray("events"))) {
                    try {
                        val cs = objs(ev.optJSONArray("competitors"))
                        if (cs.size < 2) continue
                        // Uses the side tagged home, else the first competitor.
                        val home = cs.firstOrNull { it.optString("homeAway") == "home" } ?: cs[0]
                        // The identity check ensures away is never the same object as home; with
                        // at least two competitors, cs.first always finds another.
                        val away = cs.firstOrNull { it.optString("homeAway") == "away" && it !== home }
                            ?: cs.first { it !== home }
                        val full = ev.optJSONObject("fullStatus")
                        // Status here is a plain string on the event, mapped the same way as
                        // stateOf.
                        val st = when (ev.optString("status")) {
                            "in" -> 1
                            "post" -> 2
                            else -> 0
                        }
                        // Prefers fullStatus.summary, else the event's own summary.
                        val summary = (full?.optString("summary") ?: "")
                            .ifBlank { ev.optString("summary") }
                        out += Game(
                            id = ev.optString("id"),
                            league = league.name,
                            catName = league.catName,
                            start = parseDate(ev.optString("date")),
                            state = st,
                            detail = if (st == 0) "" else summary,
                            home = side(home),
                            away = side(away),
                            statusName = full?.optJSONObject("type")?.optString("name") ?: "",
                            period = ev.optInt("period", 0),
                            venue = ev.optString("location"),
                            note = ev.optString("description"),
                            group = competition,
                            end = parseDate(ev.optString("endDate")),
                        )
                    } catch (_: Exception) { }
                }
            }
        }
        return out
    }

    /**
     * Maps session abbreviations from the feed to display names for parseRace.
     */
    private val SESSION = mapOf(
        "FP1" to "Practice 1", "FP2" to "Practice 2", "FP3" to "Practice 3",
        "Qual" to "Qualifying", "Race" to "Race", "SS" to "Sprint qualifying",
        "Sprint" to "Sprint")

    /**
     * When the map grows past 30,000 entries it is emptied as a whole rather than trimmed; two
     * threads may both compute a value, but norm gives both the same string.
     */
    fun normCached(s: String): String {
        normCache[s]?.let { return it }
        if (normCache.size > 30_000) normCache.clear()
        val v = norm(s); normCache[s] = v; return v
    }

    /** Does [hay] contain [key] as whole words, bounded by spaces or the ends? */
    fun has(hay: String, key: String): Boolean {
        // Padding both sides with spaces makes the match whole-word: hay "arsenal vs chelsea"
        // contains key "chelsea" but not "chel". Keys of several words work as well.
        val pad = " $hay "; val n = " $key "
        return pad.contains(n)
    }

    /** Generic tokens that would map to many different clubs. */
    private val GENERIC = setOf("fc", "sc", "real", "club", "city", "united",
        "borussia", "athletic", "atletico", "sporting", "inter", "new",
        "los", "san", "the")

    /**
     * Cache of norm results for item titles, used by normCached.
     */
    private val normCache = ConcurrentHashMap<String, String>()
    /**
     * Cache of keys() results, keyed by team id, name and short name.
     */
    private val keysCache = ConcurrentHashMap<String, List<String>>()

    /**
     * Builds the name variants a title may use for a team. For name "Atlético Madrid" and short
     * "Atlético": "atletico", "atletico madrid", then tail "madrid"; head "atletico" is skipped
     * because it is in GENERIC.
     */
    fun keys(t: Team): List<String> {
        val out = mutableListOf<String>()
        // Variants under 3 characters are never added, so a team whose names are all shorter gets
        // no keys and can never match.
        fun add(s: String) { if (s.length >= 3) out += s }
        add(norm(t.short)); add(norm(t.name))
        // Also the last and first name tokens when distinctive, skipping
        // generic ones such as "fc", "sc", "real", "club".
        val tail = norm(t.name).split(" ").lastOrNull() ?: ""
        if (tail.length >= 5 && tail !in GENERIC) add(tail)
        val head = norm(t.name).split(" ").firstOrNull() ?: ""
        if (head.length >= 5 && head !in GENERIC) add(head)
        // distinct removes the repeat when short and name normalize to the same string.
        return out.distinct()
    }
    fun keysCached(t: Team): List<String> {
        // Includes id, name and short so teams with the same id but different names get separate
        // entries.
        val k = t.id + "|" + t.name + "|" + t.short
        keysCache[k]?.let { return it }
        if (keysCache.size > 5000) keysCache.clear()
        // putIfAbsent returns a list another thread stored first, so concurrent callers end up
        // with the same list.
        val v = keys(t); return keysCache.putIfAbsent(k, v) ?: v
    }

    /**
     * A title matches only if it contains some key of the home team and some key of the away team;
     * solo events never match.
     */
    fun matches(game: Game, title: String): Boolean {
        if (game.solo) return false
        // Keys come from norm as well, so both sides are compared in the same lowercase,
        // accent-free form.
        val hay = normCached(title)
        // An empty key list means no match, not a match on everything.
        val hk = keysCached(game.home); if (hk.isEmpty() || hk.none { has(hay, it) }) return false
        val ak = keysCached(game.away); if (ak.isEmpty()) return false
        return ak.any { has(hay, it) }
    }

    // Per-game match results, valid while the item list instance and size stay the same.
    private val chanCache = HashMap<String, Pair<Int, List<Item>>>()

    /** Items whose title names both sides of this fixture. */
    fun channelsFor(game: Game, items: List<Item>): List<Item> {
        val key = game.key
        // The signature combines the list's identity hash with its size; a new list instance or a
        // change in length misses the cache and the match is run again.
        val sig = System.identityHashCode(items) * 31 + items.size
        synchronized(chanCache) {
            chanCache[key]?.takeIf { it.first == sig }?.let { return it.second }
        }
        // Filtering runs outside the lock so long matches do not block other callers; two threads
        // may compute the same result.
        val v = items.filter { matches(game, it.title) }
        synchronized(chanCache) {
            // Past 600 entries the map is emptied before storing.
            if (chanCache.size > 600) chanCache.clear(); chanCache[key] = sig to v }
        return v
    }

    /** Lowercase, strip accents/punctuation — so "Atlético Madrid" and
     *  "Atletico Madrid" meet. Regex compiled once. */
    private val RX_MARKS = Regex("\\p{M}+")
    /**
     * Applied after lowercasing, so only lowercase letters, digits and spaces survive.
     */
    private val RX_NONALNUM = Regex("[^a-z0-9 ]")
    private val RX_SPACES = Regex("\\s+")

    /**
     * "Atlético Madrid!" lowercases, NFD splits é into e plus a mark, marks are removed to give
     * "atletico madrid!", then "!" becomes a space and trim leaves "atletico madrid". Removing
     * marks first matters: otherwise the mark would turn into a space and give "atle tico".
     */
    fun norm(s: String): String {
        val nfd = Normalizer.normalize(s.lowercase(Locale.ROOT),
            Normalizer.Form.NFD)
        return RX_NONALNUM.replace(RX_MARKS.replace(nfd, ""), " ")
            .replace(RX_SPACES, " ").trim()
    }

    /** Whether the game runs during [date] (yyyyMMdd) in [zone]. */
    fun onDay(g: Game, date: String, zone: TimeZone): Boolean {
        // The day is the half-open span [from, to) in epoch seconds.
        val (from, to) = dayRange(date, zone)
        // Uses end only when it is after start, so a game with no end date is treated as a single
        // instant.
        val ends = if (g.end > g.start) g.end else g.start
        // A tournament starting two days before and ending on the given day overlaps it and
        // counts; a start of 0 from a failed parse falls before any real day and is excluded.
        return g.start < to && ends >= from
    }

    /** Epoch-second span of a calendar day in [zone] — matches the
     *  scoreboard's "dates=YYYYMMDD". */
    fun dayRange(date: String, zone: TimeZone): Pair<Long, Long> {
        // date must be yyyyMMdd; SimpleDateFormat.parse throws ParseException on input it cannot
        // read.
        val f = SimpleDateFormat("yyyyMMdd", Locale.US).apply {
            timeZone = zone }
        // Local midnight of that day in zone, in epoch seconds.
        val start = (f.parse(date)?.time ?: 0L) / 1000
        // The span ends at the next local midnight, so a day with a daylight-saving change spans
        // 23 or 25 hours.
        return start to Calendar.getInstance(zone).apply { timeInMillis = start * 1000; add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis / 1000
    }

    /**
     * Checks only whether an entry exists, whatever its age, using the same key rule as fetch.
     */
    fun hasData(league: League, dates: String): Boolean {
        val k = league.path + "|" +
            if (league.kind != KIND_TEAM) "now" else dates
        // containsKey does not count as an access, so the LRU order is unchanged.
        synchronized(cache) { return cache.containsKey(k) }
    }

    /**
     * Keeps every cached list but sets its timestamp to 0, so the next load of any key goes past
     * the cache while a failed refresh can still return the old data.
     */
    fun markStale() {
        synchronized(cache) {
            // Iterates over a copy of the keys, because a put on an access-ordered map reorders it
            // and would break a live iterator.
            for (k in cache.keys.toList()) {
                // Entries are read and rewritten under one lock, so no other thread sees the map
                // half-updated.
                val v = cache[k] ?: continue
                cache[k] = 0L to v.second
            }
        }
    }

    /** The sport a competition belongs to (its top-level tab). */
    fun sportOf(g: Game): String =
        leagueOf(g)?.sport ?: g.catName.takeIf { it.isNotEmpty() && SPORTS.any { s -> s.key == it } } ?: ""

    /** A sport's display label. */
    fun sportLabel(sport: String): String = SPORTS.find { it.key == sport }?.label ?: sport

    /**
     * Linear search by name; EXTRA_LEAGUES come after the main list, so on a name clash the main
     * entry wins.
     */
    fun leagueOf(g: Game): League? = LEAGUES.firstOrNull { it.name == g.league }

    /**
     * Same lookup as leagueOf, starting from a plain name; returns null when no league has that
     * name.
     */
    fun league(name: String): League? = LEAGUES.firstOrNull { it.name == name }

    /** Parser kind of the game's league. */
    fun kindOf(g: Game): Int = leagueOf(g)?.kind ?: KIND_TEAM

    /**
     * Calendar rolls month and year as needed, so offset -1 on the first day of a year gives the
     * last day of the year before.
     */
    fun ymd(offset: Int, zone: TimeZone, now: Long = System.currentTimeMillis()): String {
        val c = Calendar.getInstance(zone).apply {
            timeInMillis = now
            add(Calendar.DAY_OF_YEAR, offset)
        }
        // Calendar.MONTH counts from 0, hence the +1; Locale.US keeps the digits ASCII so the
        // result fits the dates parameter and cache keys.
        return String.format(Locale.US, "%04d%02d%02d",
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH))
    }
}
