package com.gallera.stream

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

/**
 * Pure (android-free) parsing for the server sports feed v1. Streams are attached to the logo
 * feed's matching game by EXACT (league_path, event id). [resolve] returns the same entries as
 * [SportCatchupLogic.resolve].
 */
object SportServerFeedLogic {
    /**
     * parseFeed, parseLive and parseCatchup return null unless the body's version equals this
     * value. parseToday does not check it.
     */
    const val VERSION = 1

    // server sport slug -> app category name
    val SERVER_TO_APP = mapOf(
        "soccer" to "soccer", "basketball" to "basketball", "american_football" to "nfl",
        "ice_hockey" to "nhl", "tennis" to "tennis", "golf" to "golf", "cricket" to "cricket",
        "baseball" to "mlb", "mma" to "ufc", "australian_football" to "afl",
        "rugby_union" to "rugby", "rugby_league" to "rugby", "table_tennis" to "tabletennis",
    )

    /**
     * stream() guarantees start > 0 and end > start for every Stream it builds.
     */
    class Stream(
        val streamId: String,
        val channelName: String,
        val start: Long,
        val end: Long,
        val title: String,
        // Explicit source of that playlist row (null => unknown).
        val region: String? = null,
    )

    // `region` = the event's region (top-level `event_region`); null => fall back to the
    // game's league.
    class IndexRow(
        val game: SportData.Game,
        val streams: List<Stream>,
        val top: Boolean,
        val region: String? = null,
        val highlights: Boolean = false,
    ) {
        // Both getters throw on an empty stream list. parseCatchup only builds rows that have at
        // least one stream.
        val start: Long get() = streams.first().start
        val streamId: String get() = streams.first().streamId
    }

    class LiveStream(
        val streamId: String,
        // Explicit source of that playlist row (null => unknown).
        val region: String?,
        val confidence: Double = 1.0,
    )

    class LiveEvents(
        val byKey: Map<String, List<LiveStream>>,
        val ttlSec: Long,
        // Games synthesized from live rows that carry no catalog game (`ev:<id>` ids).
        val extras: List<SportData.Game> = emptyList(),
    )

    class Feed(
        val generatedAt: Long,
        val ttlSec: Long,
        val byKey: Map<String, List<SportData.Game>>,
        // My Teams catalog carried by the same feed.
        val teams: List<MyTeamsLogic.CatalogTeam>,
    )

    /** ISO-8601 UTC timestamp -> epoch-sec; 0 when absent/unparseable. */
    private fun isoSec(iso: String?): Long {
        if (iso.isNullOrBlank()) return 0L
        return try {
            // A new formatter is made on every call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .parse(iso)!!.time / 1000
        } catch (_: Exception) {
            try {
                // This accepts minute-precision stamps with no seconds field. Any other shape
                // yields 0, which drops the row in todayGame.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .parse(iso)!!.time / 1000
            } catch (_: Exception) {
                0L
            }
        }
    }

    private fun JSONArray?.objs(): List<JSONObject> {
        if (this == null) return emptyList()
        // Array elements that are not objects are skipped silently.
        return (0 until length()).mapNotNull { optJSONObject(it) }
    }

    private fun stream(s: JSONObject, title: String): Stream? {
        val sid = s.optString("stream_id").trim()
        // Numeric stream ids only.
        if (sid.isEmpty() || !sid.all { it.isDigit() }) return null
        val start = s.optLong("start", 0)
        val end = s.optLong("end", 0)
        // A stream must have a positive start and an end strictly after it.
        if (start <= 0 || end <= start) return null // windowed only — never a bare/unknown-length row
        return Stream(
            sid, s.optString("channel"), start, end, s.optString("title").ifBlank { title },
            ChannelRegionLogic.norm(s.optString("region").takeIf { it.isNotBlank() && it != "null" }),
        )
    }

    private fun team(t: JSONObject?): SportData.Team {
        // A missing team object becomes a blank, non-winning team, which is also used for
        // teams-less games.
        if (t == null) return SportData.Team("", "", "", null, null, false)
        val name = t.optString("name")
        val short = t.optString("short").ifBlank { name }
        // Only https logo URLs are kept; anything else becomes null.
        val logo = t.optString("logo").takeIf { it.startsWith("https://") }
        val score = t.optString("score").takeIf { it.isNotBlank() && it != "null" }
        val record = t.optString("record").takeIf { it.isNotBlank() }
        val color = t.optString("color").takeIf { it.isNotBlank() }
        val pid = t.optString("id")
        return SportData.Team(name, short, t.optString("abbr"), logo, score, t.optBoolean("winner", false), record, color, pid)
    }

    fun game(g: JSONObject, leagueOf: (String) -> SportData.League?): SportData.Game? {
        // Drop an unmappable sport/league OR event outright.
        val lg = leagueOf(g.optString("league_path")) ?: return null
        val id = g.optString("id")
        if (id.isBlank()) return null
        val start = g.optLong("start", 0)
        if (start <= 0) return null
        return SportData.Game(
            id = id, league = lg.name, catName = lg.catName, start = start,
            state = g.optInt("state", 0).coerceIn(0, 2),
            detail = g.optString("detail"),
            home = team(g.optJSONObject("home")), away = team(g.optJSONObject("away")),
            statusName = g.optString("status"), clock = g.optString("clock"), period = g.optInt("period", 0),
            venue = g.optString("venue"), note = g.optString("note"),
            group = g.optString("group"), solo = g.optBoolean("solo", false),
            title = SportClassifyLogic.cleanTitle(g.optString("title")),
            end = g.optLong("end", 0),
        )
    }

    /**
     * Parses the v1 feed into slot key -> games plus the team catalog. Returns null on version
     * mismatch or parse failure. Caps: <= [gameLimit] games & <= [teamLimit] catalog teams.
     */
    fun parseFeed(
        body: String, zone: TimeZone,
        leagueOf: (String) -> SportData.League?,
        gameLimit: Int, teamLimit: Int,
    ): Feed? = try {
        val root = JSONObject(body)
        if (root.optInt("version", 0) != VERSION) null else {
            // Empty slot placeholders FIRST: dated leagues get one per listed day, the others
            // a single "now" slot.
            val map = HashMap<String, MutableList<SportData.Game>>()
            // Placeholders are created before the games, so a listed league or day with no games
            // still appears as an empty slot, and games are later added to the same list.
            root.optJSONArray("leagues").objs().forEach { lv ->
                val lg = leagueOf(lv.optString("path")) ?: return@forEach
                if (lg.kind == 0) {
                    val days = lv.optJSONArray("days")
                    if (days != null) for (i in 0 until days.length()) {
                        val d = days.optString(i)
                        // A day must be 8 characters, the same shape ymd produces, so that
                        // placeholder keys match the keys built from game starts.
                        if (d.length == 8) map.getOrPut(lg.path + "|" + d) { mutableListOf() }
                    }
                } else {
                    // Non-dated leagues use a single "now" slot regardless of the game's start.
                    map.getOrPut(lg.path + "|now") { mutableListOf() }
                }
            }
            var n = 0
            root.optJSONArray("games").objs().forEach { outer ->
                if (n >= gameLimit) return@forEach
                val lg = leagueOf(outer.optString("league_path")) ?: return@forEach
                val g = game(outer, leagueOf) ?: return@forEach
                // The slot depends on the zone. For example, start 1700000000 gives "20231114" in
                // UTC but "20231115" in a UTC+2 zone.
                val slot = if (lg.kind == 0) ymd(g.start, zone) else "now"
                map.getOrPut(lg.path + "|" + slot) { mutableListOf() }.add(g)
                n++
            }
            // teams[] catalog: the league label falls back to the mapped league's name.
            val catTeams = ArrayList<MyTeamsLogic.CatalogTeam>()
            root.optJSONArray("teams").objs().forEach { tv ->
                if (catTeams.size >= teamLimit) return@forEach
                val name = tv.optString("name")
                if (name.isBlank()) return@forEach
                val folded = MyTeamsLogic.foldName(name)
                if (folded.isBlank()) return@forEach
                catTeams.add(MyTeamsLogic.CatalogTeam(
                    key = folded, name = name,
                    short = tv.optString("short").ifBlank { name },
                    leaguePath = tv.optString("league_path"),
                    leagueName = tv.optString("league").ifBlank {
                        leagueOf(tv.optString("league_path"))?.name ?: ""
                    },
                    id = tv.optString("id"),
                ))
            }
            // ttl is clamped to 15..3600 seconds, and a missing generated_at becomes 0.
            Feed(root.optLong("generated_at", 0), root.optLong("ttl", 60L).coerceIn(15, 3600), map, catTeams)
        }
    } catch (_: Exception) {
        null
    }

    /** "/games?scope=today" on the same endpoint as [playlistUrl] (query dropped). */
    fun todayPath(playlistUrl: String): String {
        // For example, ".../api/feed?k=1" becomes ".../api/games?scope=today", and
        // ".../api/list.m3u" becomes the same. With no '/', the whole string is kept as the root.
        val clean = playlistUrl.substringBefore('?').trimEnd('/')
        val root = if (clean.endsWith("/feed")) clean.removeSuffix("/feed")
        else clean.substringBeforeLast('/', clean)
        return "$root/games?scope=today"
    }

    /**
     * Re-shape scoped games.json into the same slot map as [parseFeed]. An unparseable body or
     * an absent games list returns null.
     */
    fun parseToday(
        body: String,
        zone: TimeZone,
        leagueOf: (String) -> SportData.League?,
        gameLimit: Int,
    ): Map<String, List<SportData.Game>>? =
        try {
            val root = JSONObject(body)
            // An absent games array returns null, while a present array with no usable rows
            // returns an empty map.
            val games = root.optJSONArray("games") ?: return null
            val map = HashMap<String, MutableList<SportData.Game>>()
            var n = 0
            games.objs().forEach gameLoop@{ outer ->
                if (n >= gameLimit) return@gameLoop
                val lg = leagueOf(outer.optString("league_path")) ?: return@gameLoop
                val g = todayGame(outer, leagueOf) ?: return@gameLoop
                val slot = if (lg.kind == 0) ymd(g.start, zone) else "now"
                map.getOrPut(lg.path + "|" + slot) { mutableListOf() }.add(g)
                n++
            }
            map
        } catch (_: Exception) {
            null
        }

    /** games.json row -> SportData.Game (ISO times, string state, nested status object). */
    fun todayGame(g: JSONObject, leagueOf: (String) -> SportData.League?): SportData.Game? {
        val lg = leagueOf(g.optString("league_path")) ?: return null
        val id = g.optString("id")
        if (id.isBlank()) return null
        val start = isoSec(g.optString("start_utc"))
        if (start <= 0) return null
        val st = g.optJSONObject("status")
        return SportData.Game(
            id = id, league = lg.name, catName = lg.catName, start = start,
            // Without a status object, detail/name/clock fall back to "" and period to 0.
            state = stateOf(g.optString("state")),
            detail = st?.optString("detail") ?: "",
            home = team(g.optJSONObject("home")), away = team(g.optJSONObject("away")),
            statusName = st?.optString("name") ?: "", clock = st?.optString("clock") ?: "",
            period = st?.optInt("period", 0) ?: 0,
            venue = g.optString("venue"), note = g.optString("note"),
            group = g.optString("group"),
            solo = g.optString("kind").let { it.isNotBlank() && it != "team" },
            title = SportClassifyLogic.cleanTitle(g.optString("title")),
            end = isoSec(g.optString("end_utc")),
        )
    }

    /**
     * Live events -> key -> streams. Streams are SORTED by rank. A row with a `game` is keyed
     * league_path|id; a row without one is parsed (against the server clock) into
     * [LiveEvents.extras] and keyed "ev|" + its synthesized id. Non-numeric and duplicate stream
     * ids are dropped. null on parse failure.
     */
    fun parseLive(body: String, limit: Int = 2000): LiveEvents? = try {
        val root = JSONObject(body)
        if (root.optInt("version", 0) != VERSION) null else {
            val m = HashMap<String, List<LiveStream>>()
            val extras = ArrayList<SportData.Game>()
            // Server clock; fall back to the local clock.
            val serverNow = root.optLong("generated_at", System.currentTimeMillis() / 1000)
            // `entries[]` first, `events[]` otherwise.
            val rows = (root.optJSONArray("entries") ?: root.optJSONArray("events")).objs()
            for (ev in rows) {
                // The limit counts keys, not rows. A later row with the same key overwrites the
                // earlier one without growing the map, and a row whose streams all fail to parse
                // adds nothing.
                if (m.size >= limit) break
                val key: String
                val outer = ev.optJSONObject("game")
                if (outer == null) {
                    val e = liveExtraGame(ev, serverNow) ?: continue
                    // Synthesized ids are prefixed twice. For example, event_id "123" gives game
                    // id "ev:123" and key "ev|ev:123".
                    key = "ev|" + e.id
                    extras.add(e)
                } else {
                    val evId = outer.optString("id")
                    val lp = outer.optString("league_path")
                    if (evId.isBlank() || lp.isBlank()) continue
                    key = lp + "|" + evId
                }
                // Sorting by rank before distinctBy means a duplicated stream id keeps its
                // best-ranked copy. A missing rank sorts as 99, and ties keep their input order
                // because the sort is stable. The cap of 12 applies after invalid and duplicate
                // ids are removed.
                val streams = ev.optJSONArray("streams").objs()
                    .sortedBy { it.optInt("rank", 99) }
                    .mapNotNull {
                        val id = it.optString("stream_id").trim()
                        if (id.isEmpty() || !id.all { c -> c.isDigit() }) null
                        else LiveStream(
                            id,
                            ChannelRegionLogic.norm(it.optString("region")),
                            it.optDouble("confidence", 1.0).takeIf { c -> !c.isNaN() } ?: 1.0,
                        )
                    }
                    .distinctBy { it.streamId }
                    .take(12)
                // For example, confidences [0.9, 0.5] keep only 0.9, while [0.5, 0.3] keep both.
                val ranked = confident(streams)
                if (ranked.isNotEmpty()) m[key] = ranked
                else if (outer == null) extras.removeAt(extras.size - 1) // synth row w/o streams = noise
            }
            // The live ttl is clamped more tightly than the feed's, to 30..600 seconds.
            LiveEvents(m, root.optLong("ttl", 60L).coerceIn(30, 600), extras)
        }
    } catch (_: Exception) {
        null
    }

    /** key -> streams only. */
    fun parseLiveEvents(body: String, limit: Int = 2000): Map<String, List<LiveStream>>? =
        parseLive(body, limit)?.byKey

    /** Status strings -> state enum (1 live, 2 ended, 0 otherwise). */
    fun stateOf(raw: String): Int = when (raw.lowercase()) {
        "inprogress", "in_progress", "in", "live" -> 1
        "final", "done", "post", "ended" -> 2
        else -> 0
    }

    /**
     * Picks with a confidence below [MIN_CONFIDENCE] are hidden when at least one confident pick
     * exists; otherwise all streams are kept.
     */
    fun confident(streams: List<LiveStream>): List<LiveStream> {
        val kept = streams.filter { it.confidence >= MIN_CONFIDENCE }
        return if (kept.isNotEmpty()) kept else streams
    }

    const val MIN_CONFIDENCE = 0.7

    /**
     * Live-events endpoint for a feed URL, swapping only the path tail:
     * .../feed -> .../live-events. The query is dropped.
     */
    fun livePath(playlistUrl: String): String {
        // The rule is the same as todayPath, for example ".../api/feed?k=1" becomes
        // ".../api/live-events".
        val clean = playlistUrl.substringBefore('?').trimEnd('/')
        val root = if (clean.endsWith("/feed")) clean.removeSuffix("/feed")
        else clean.substringBeforeLast('/', clean)
        return "$root/live-events"
    }

    fun liveExtraGame(ev: JSONObject, nowSec: Long): SportData.Game? {
        val id = ev.optString("event_id").trim()
        val title = ev.optString("title").trim()
        val start = ev.optLong("start", 0)
        if (id.isEmpty() || title.isEmpty() || start <= 0) return null
        val end = ev.optLong("end", 0)
        val state = when {
            ev.optBoolean("live", false) -> 1
            // Ended: started and a known end already passed.
            start <= nowSec && end >= 1 && end < nowSec -> 2
            else -> 0
        }
        val c = SportClassifyLogic.classify(
            ev.optString("sport"), ev.optString("league"), title, streamText(ev),
        )
        val none = team(null)
        return SportData.Game(
            id = "ev:$id", league = c.league, catName = c.sport, start = start, state = state,
            detail = if (state == 1) "Live" else "",
            home = none, away = none,
            solo = true,
            title = SportClassifyLogic.cleanTitle(title),
            end = end,
        )
    }

    /** Name/title/channel words of up to 6 streams (URLs skipped), joined for classify(). */
    fun streamText(ev: JSONObject): String {
        val streams = ev.optJSONArray("streams") ?: return ""
        val sb = StringBuilder()
        // At most 6 streams are read, and each value is cut to 160 characters. Values containing
        // "://" are skipped.
        for (i in 0 until minOf(streams.length(), 6)) {
            val s = streams.optJSONObject(i) ?: continue
            for (k in arrayOf("name", "title", "channel")) {
                val v = s.optString(k)
                // The literal text "null" is rejected along with blanks.
                if (v.isNotBlank() && v != "null" && !v.contains("://")) sb.append(' ').append(v.take(160))
            }
        }
        return sb.toString()
    }

    /** epoch-sec -> "yyyyMMdd" in [zone]. */
    fun ymd(epochSec: Long, zone: TimeZone): String {
        val f = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = zone }
        // The input is in seconds, while Date takes milliseconds.
        return f.format(Date(epochSec * 1000))
    }

    /**
     * Joins index rows to our channel playlist ([items], [keyOf] = stream id), <= [days] back and
     * at least 1 min in the past, newest first, capped at [limit]. Rows with no item for any of
     * their streams are dropped.
     */
    fun resolve(
        rows: List<IndexRow>, items: List<Item>, keyOf: (Item) -> String?,
        isReady: (Item) -> Boolean, now: Long, days: Int, limit: Int,
        group: String? = null,
    ): List<SportCatchupLogic.Entry> {
        if (rows.isEmpty() || items.isEmpty()) return emptyList()
        val wanted = HashSet<String>()
        for (row in rows) for (s in row.streams) wanted.add(s.streamId)
        val byKey = HashMap<String, Item>()
        for (item in items) {
            if (item.kind != Kind.LIVE) continue
            val k = keyOf(item) ?: continue
            // For each stream id, the first ready LIVE item wins. Items whose id is not listed by
            // any row are never indexed.
            if (k in wanted && k !in byKey && isReady(item)) byKey[k] = item
        }
        // Using 86400L keeps the product in Long. For example, days = 7 reaches back 604800
        // seconds.
        val from = now - days * 86400L
        val out = ArrayList<SportCatchupLogic.Entry>()
        val dedupe = HashSet<String>()
        // The limit counts entries added to the output, not rows read.
        for (row in rows.sortedByDescending { it.start }) {
            if (out.size >= limit) break
            // A row must start inside the window and at least 60 seconds before now, so games that
            // are only about to start are excluded.
            if (row.start < from || row.start > now - 60) continue
            // Resolve every listed stream to a playable item.
            val sps = ArrayList<SportCatchupLogic.Replay>(row.streams.size)
            row.streams.forEach { s ->
                val it = byKey[s.streamId] ?: return@forEach
                val ep = EpgEntry(s.title, "", s.start, s.end)
                sps.add(SportCatchupLogic.Replay(it, ep, s.start, s.end, s.region))
            }
            if (sps.isEmpty()) continue
            // One region order for primary + alternates: the row's event region wins over the
            // game's league.
            val ordered = ChannelRegionLogic.order(
                sps, row.region ?: ChannelRegionLogic.ofGame(row.game), group,
            ) { ChannelRegionLogic.channelRegion(it.channel.title, it.channel.group, it.region) }
            // Rows are visited newest first, so only the newest row for each game key becomes an
            // entry. Later duplicates are skipped and do not count toward the limit.
            if (dedupe.add(row.game.key)) out.add(SportCatchupLogic.Entry(
                row.game, ordered.first(),
                SportData.league(row.game.league)?.sport ?: "",
                row.game.league,
                alts = ordered.drop(1),
                // Highlight rows are never featured, even when `top`.
                top = row.top && !row.highlights,
                highlights = row.highlights,
            ))
        }
        return out
    }

    /**
     * Game for an index entry without a catalog game: title/start from the entry or its first
     * stream, sport/league classified from the text. Ended state, no teams.
     */
    fun unmatchedGame(g: JSONObject, catalogTeams: Map<String, String> = emptyMap()): SportData.Game? {
        val first = g.optJSONArray("streams")?.optJSONObject(0)
        val title = g.optString("title").ifBlank { first?.optString("title") ?: "" }.trim()
        // The entry's own start is used when positive, otherwise the first stream's start is used.
        val start = g.optLong("start", 0).takeIf { it > 0 } ?: first?.optLong("start", 0) ?: 0L
        if (title.isEmpty() || start <= 0) return null

        val sport = g.optString("sport")
        val leagueHint = g.optString("league")
        val c = SportClassifyLogic.classify(sport, leagueHint, title, streamText(g), catalogTeams)
        val eventId = g.optString("event_id")
        // With no event_id, the key combines the title's String.hashCode with the start time, so
        // the same title and start give the same key on every parse.
        val key = eventId.ifBlank { "srv|" + title.hashCode() + "|" + start }
        val none = team(null)
        return SportData.Game(
            id = key, league = c.league, catName = c.sport, start = start, state = 2,
            detail = "",
            home = none, away = none,
            note = g.optString("description").takeIf { it.isNotBlank() && it != "null" }?.take(300).orEmpty(),
            solo = true, title = SportClassifyLogic.cleanTitle(title), end = g.optLong("end", first?.optLong("end", 0) ?: 0),
        )
    }

    /** Sport display: server slug -> app name, then the feed's facet label, then a humanized fallback. */
    fun sportKeyOf(code: String?, facets: Map<String, String>): String {
        val slug = code?.trim()?.lowercase() ?: ""
        // Blank, "null" and "other" all collapse to one bucket.
        if (slug.isEmpty() || slug == "null" || slug == "other") return "Other sports"
        // The lookup order is the fixed mapping first, then a non-blank facet label, then the
        // humanized slug.
        return SERVER_TO_APP[slug] ?: facets[slug]?.takeIf { it.isNotBlank() } ?: sportLabel(slug)
    }

    /**
     * For example, "beach_volleyball" becomes "Beach Volleyball". Runs of underscores or spaces
     * collapse to single spaces.
     */
    private fun sportLabel(slug: String): String = slug.trim().replace('_', ' ').split(' ')
        .filter { it.isNotBlank() }
        .joinToString(" ") { w -> if (w.isEmpty()) w else w.replaceFirstChar { it.uppercaseChar() } }
        .let { if (it.isEmpty()) it else it.replaceFirstChar { c -> c.uppercaseChar() } }

    /** facets[] -> sport slug -> label (blank slugs dropped). */
    fun facets(root: JSONObject): Map<String, String> = root.optJSONArray("facets").objs()
        .associate { it.optString("sport") to it.optString("label") }
        .filterKeys { it.isNotBlank() }

    /** Merges [logo] games into the feed per slot; a logo game replaces a feed game with the same id. */
    fun overlay(feed: Feed, logo: Map<String, List<SportData.Game>>): Feed {
        if (logo.isEmpty()) return feed
        val merged = HashMap(feed.byKey)
        for ((key, logoGames) in logo) {
            // LinkedHashMap keeps the first-insertion position. A replaced feed game stays where
            // it was, and new logo games are appended after it. A logo slot missing from the feed
            // becomes a new slot.
            val byId = LinkedHashMap<String, SportData.Game>()
            merged[key]?.forEach { byId[it.id] = it }
            logoGames.forEach { byId[it.id] = it }
            merged[key] = byId.values.toList()
        }
        return Feed(feed.generatedAt, feed.ttlSec, merged, feed.teams)
    }

    /** Live games plus games starting within the next 24h, live first, then by start. */
    fun hubExtras(
        games: List<SportData.Game>,
        nowSec: Long,
        limit: Int,
    ): List<SportData.Game> = games.filter { game ->
        game.state == 1 || (nowSec <= game.start && game.start <= nowSec + 86_400)
    }.sortedWith(compareBy<SportData.Game> { if (it.state == 1) 0 else 1 }.thenBy { it.start })
        .take(limit)

    /** Pure parse of catchup-index.*.json (schema v1). null on identity mismatch or malformed input. */
    fun parseCatchup(body: String, leagueOf: (String) -> SportData.League?, limit: Int): List<IndexRow>? = try {
        val root = JSONObject(body)
        if (root.optInt("version", 0) != VERSION) null else {
            val out = ArrayList<IndexRow>()
            val facets = facets(root)
            root.optJSONArray("entries").objs().forEach { v ->
                if (out.size >= limit) return@forEach
                val outer = v.optJSONObject("game")
                // A catalog game whose league cannot be mapped falls through to unmatchedGame,
                // just like an entry with no game.
                val game = outer?.let { game(it, leagueOf) } ?: unmatchedGame(v, facets) ?: return@forEach
                // If the streams array is present but every element is rejected, the row is
                // dropped. Only a missing array falls back to treating the entry itself as a
                // single stream. The cap of 8 applies after filtering.
                val streams = v.optJSONArray("streams")?.objs()
                    ?.mapNotNull { stream(it, game.title) }
                    ?.take(8)
                    ?: listOfNotNull(stream(v, game.title))
                if (streams.isNotEmpty()) {
                    // A ppv entry is also treated as top.
                    out.add(IndexRow(
                        game,
                        streams,
                        v.optBoolean("top", false) || v.optBoolean("ppv", false),
                        ChannelRegionLogic.norm(v.optString("event_region").takeIf { it.isNotBlank() && it != "null" }),
                        v.optString("kind") == "highlights",
                    ))
                }
            }
            out
        }
    } catch (_: Exception) {
        null
    }
}
