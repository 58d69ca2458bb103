/*
 * Turns the site's sports-guide JSON into GuideEvent values, attaches score rows to them and folds
 * them into ESPN game lists. Data enters through parseSportsToday (or parseEvents) and
 * parseScores, is joined by event id in applyScores, then goes to mergeIntoEspn, which pairs
 * events with ESPN games through sameFixture and turns unmatched events into games with toGame.
 * isLiveStatus is the shared rule, used by applyScores and toGame, that reads liveness from status
 * text. channelsFor maps a guide event's channel stream ids back onto catalog items. The object
 * keeps no state of its own.
 */
package com.gallera.stream

import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Helpers for the site's sports guide:
 *
 *   - parsing sports-today and scores JSON into [GuideEvent]s
 *   - sameFixture / merging guide events onto ESPN games
 *   - applying live scores (home/away/status) to guide events
 *   - resolving a guide event's broadcast channels onto catalog items
 */
object SiteSportsLogic {

    /**
     * streamId is always an all-digit string and logo is either null or starts with "http",
     * because parseEvent drops or nulls anything else.
     */
    data class GuideChannel(
        val name: String,
        val logo: String?,
        val streamId: String
    )

    /**
     * start and end are epoch seconds from unix, 0 when missing. home and away may be empty, but
     * title is never empty: parseEvent builds "home vs away" or rejects the event.
     */
    data class GuideEvent(
        val id: String,
        val title: String,
        val league: String,
        val sport: String,
        val home: String,
        val away: String,
        val start: Long,
        val end: Long,
        val live: Boolean,
        val ppv: Boolean,
        val featured: Boolean,
        val logosHome: String? = null,
        val logosAway: String? = null,
        val logosLeague: String? = null,
        val logosArt: String? = null,
        val channels: List<GuideChannel> = emptyList(),
        val score: Score? = null
    )

    /**
     * Each field is null when the source value was blank or JSON null; scores stay text, so a
     * numeric 2 becomes "2".
     */
    data class Score(
        val home: String?,
        val away: String?,
        val status: String?,
        val progress: String?
    )

    /**
     * One entry of the scores feed; eventId is the join key that applyScores matches against
     * GuideEvent.id.
     */
    data class ScoreRow(
        val eventId: String,
        val league: String?,
        val home: String?,
        val away: String?,
        val homeScore: String?,
        val awayScore: String?,
        val status: String?,
        val progress: String?,
        val startUtc: String? = null
    )

    /**
     * Whether two home/away pairs name the same fixture, in either order, with
     * a 6h kickoff tolerance when both kickoffs are known.
     */
    fun sameFixture(
        gameHome: String,
        gameAway: String,
        gameStart: Long,
        eventHome: String,
        eventAway: String,
        eventStart: Long
    ): Boolean {
        val gh = SportData.norm(gameHome)
        val ga = SportData.norm(gameAway)
        val eh = SportData.norm(eventHome)
        val ea = SportData.norm(eventAway)
        /**
         * A blank side on either pair rejects the match, so TBA events never pair with an ESPN
         * slot and mergeIntoEspn appends them as their own games.
         */
        if (gh.isEmpty() || ga.isEmpty() || eh.isEmpty() || ea.isEmpty()) return false
        val same = (gh == eh && ga == ea) || (gh == ea && ga == eh)
        /**
         * Loose matching keeps the same orientation rule: both sides must be close, as home-home
         * and away-away or crossed.
         */
        val close = (closeName(gh, eh) && closeName(ga, ea)) || (closeName(gh, ea) && closeName(ga, eh))
        if (!same && !close) return false
        /**
         * Kickoffs within 21600 seconds match, so starts of 1000 and 22600 pass while 22601 fails;
         * when either start is 0 (unknown), the names alone decide.
         */
        if (gameStart > 0L && eventStart > 0L) {
            return kotlin.math.abs(gameStart - eventStart) <= 6 * 3600L
        }
        return true
    }

    private fun closeName(a: String, b: String): Boolean {
        // Containment either way counts, so a shorter normalised name inside a longer one is
        // enough.
        if (a == b || a.contains(b) || b.contains(a)) return true
        // Compare the team keys derived from the first name against the second name.
        val keys = SportData.keys(
            SportData.Team(
                name = a,
                short = a,
                abbr = a.take(3),
                logo = null,
                score = null,
                winner = false
            )
        )
        // The test is one-sided: keys come from a and are searched in b, and sameFixture always
        // passes the game-side name as a.
        return keys.any { SportData.has(b, it) }
    }

    /** Merge scores into a GuideEvent list.  */
    fun applyScores(items: List<GuideEvent>, scores: List<ScoreRow>): List<GuideEvent> {
        if (scores.isEmpty()) return items
        // With duplicate event ids, associateBy keeps the last row.
        val byId = scores.associateBy { it.eventId }
        return items.map { ev ->
            val row = byId[ev.id] ?: return@map ev
            val score = Score(
                home = row.homeScore,
                away = row.awayScore,
                status = row.status,
                progress = row.progress
            )
            // live is only ever raised here, never cleared, so an event already flagged live stays
            // live even when the row's status reads final.
            ev.copy(score = score, live = ev.live || isLiveStatus(row.status, row.progress))
        }
    }

    /**
     * Catalog items whose Xtream id is among [streamIds], in the order of
     * [streamIds], without duplicate item ids.
     */
    fun channelsFor(streamIds: List<String>, items: List<Item>): List<Item> {
        if (streamIds.isEmpty()) return emptyList()
        val wanted = streamIds.toSet()
        val byStreamId = HashMap<String, Item>()
        for (item in items) {
            val sid = CatalogMatchLogic.xtreamId(item) ?: continue
            if (!wanted.contains(sid)) continue
            // putIfAbsent keeps the first catalog item seen for each stream id.
            byStreamId.putIfAbsent(sid, item)
        }
        // Output follows streamIds order; ids with no catalog item are dropped, and repeated ids
        // collapse through distinctBy on the item id.
        return streamIds.mapNotNull { byStreamId[it] }.distinctBy { it.id }
    }

    /**
     * A final/ended status reads as not live; in-play markers (halves,
     * quarters, periods, minute ticks) read as live.
     */
    fun isLiveStatus(status: String?, progress: String?): Boolean {
        // For example status "Q3" with progress "5:12" becomes "q3 5:12", which hits no finished
        // marker and matches "q3", so it reads as live.
        val s = "${status ?: ""} ${progress ?: ""}".lowercase(Locale.ROOT)
        // Both values null gives a single space, which is blank and reads as not live.
        if (s.isBlank()) return false
        // Finished markers are checked before in-play markers, so status "FT" with progress "90'"
        // reads as not live. All markers but "ot" match as substrings of the lowercased status and
        // progress joined by a space; "ot" (or "2ot") must be a whole word, so "not started" is not live.
        if (listOf("ft", "final", "full time", "ended", "aet", "pen", "postponed", "cancelled", "canceled", "suspended").any {
                s.contains(it)
            }
        ) return false
        return listOf("1h", "2h", "ht", "live", "q1", "q2", "q3", "q4", "ot", "in progress", "period").any {
            if (it == "ot") Regex("\\b\\d*ot\\b").containsMatchIn(s) else s.contains(it)
        } || s.contains("'")
    }

    /**
     * Merge site scores + schedules into ESPN games:
     *  - overlay home/away/status onto matching ESPN slots
     *  - append site events that have no ESPN slot
     *
     * Returns the merged games and a channelKey → [GuideChannel] map for every
     * game that carries channels (matched events + keys of channel-only games).
     */
    fun mergeIntoEspn(
        games: List<SportData.Game>,
        schedule: List<GuideEvent>,
        now: Long
    ): Pair<List<SportData.Game>, Map<String, List<GuideChannel>>> {
        // Holds two kinds of keys per game: the ESPN game key and "guide:<event id>", so callers
        // can look channels up either way.
        val channelByKey = HashMap<String, List<GuideChannel>>()
        val merged = ArrayList<SportData.Game>(games.size + schedule.size)
        // Ids of events already paired with an ESPN game, so the second pass does not append them
        // again.
        val usedEvents = HashSet<String>()

        games.forEach { g ->
            var out = g
            // The first matching event in schedule order wins; usedEvents is not consulted here,
            // so one event can pair with more than one game.
            val hit = schedule.firstOrNull { ev ->
                sameFixture(g.home.name, g.away.name, g.start, ev.home, ev.away, ev.start)
            }
            if (hit != null) {
                usedEvents += hit.id
                // The game-key entry is written only when there are channels, while the guide-key
                // entry below is written even for an empty list.
                if (hit.channels.isNotEmpty()) channelByKey[g.key] = hit.channels
                // Channel badge follows the guide id even when ESPN already has a slot.
                channelByKey["guide:${hit.id}"] = hit.channels
                // Site scores only fill a blank ESPN score, or a not-started slot
                // that the guide marks live.
                val score = hit.score
                if (score != null &&
                    (g.home.score.isNullOrBlank() || (g.state == 0 && hit.live))
                ) {
                    // Logos fill only where ESPN has none and each side's score falls back to
                    // ESPN's. detail joins status and progress, e.g. "2nd Half" and "67'" give
                    // "2nd Half 67'", and keeps g.detail when both are null. state becomes 1, the
                    // value toGame uses for live, only when the guide says live.
                    out = out.copy(
                        home = g.home.copy(
                            logo = g.home.logo ?: hit.logosHome,
                            score = score.home ?: g.home.score
                        ),
                        away = g.away.copy(
                            logo = g.away.logo ?: hit.logosAway,
                            score = score.away ?: g.away.score
                        ),
                        detail = listOfNotNull(score.status, score.progress)
                            .joinToString(" ")
                            .ifBlank { g.detail },
                        note = g.note.ifBlank { if (hit.ppv) "PPV" else "" },
                        state = if (hit.live) 1 else g.state,
                        end = if (g.end > 0L) g.end else hit.end
                    )
                }
            }
            merged += out
        }

        // Unmatched events are appended after all ESPN games, in schedule order.
        schedule.forEach { ev ->
            if (ev.id in usedEvents) return@forEach
            val g = toGame(ev, now)
            if (ev.channels.isNotEmpty()) {
                // Unmatched events without channels get no map entry at all.
                channelByKey[g.key] = ev.channels
                channelByKey["guide:${ev.id}"] = ev.channels
            }
            merged += g
        }

        return merged to channelByKey
    }

    /** Builds a game for a guide event with no matching ESPN slot. */
    fun toGame(ev: GuideEvent, now: Long): SportData.Game {
        val endSec = ev.end
        // The event is in its window when its start is known and not in the future and its end is
        // unknown or not yet reached: start 100, end 200 is in window at now 150 but not at now
        // 200.
        val inWindow = (ev.start in 1..now) && (endSec == 0L || now < endSec)
        // Score text alone can mark the event live only inside that window, so a stale in-play
        // status on a finished event does not.
        val live = ev.live || (inWindow && ev.score != null && isLiveStatus(ev.score.status, ev.score.progress))
        // Branches are tried in order: with ev.live false, end 200 and now 250, the first fails
        // and the second gives state 2.
        val state = when {
            live -> 1
            endSec > 0L && now >= endSec && !ev.live -> 2
            ev.start <= now && ev.live -> 1
            else -> 0
        }
        val detail = listOfNotNull(ev.score?.status, ev.score?.progress).joinToString(" ").trim()
        // A blank side makes the game solo with a cleaned title, and the home team's name falls
        // back to the event title.
        val tba = ev.home.isBlank() || ev.away.isBlank()
        val cat = sportCat(ev.sport, ev.league)
        return SportData.Game(
            id = ev.id,
            league = guideLeague(ev),
            catName = cat,
            start = ev.start,
            state = state,
            detail = detail,
            venue = "",
            note = if (ev.ppv) "PPV" else "",
            group = ev.league,
            solo = tba,
            title = if (tba) SportClassifyLogic.cleanTitle(ev.title) else "",
            home = SportData.Team(
                name = ev.home.ifBlank { ev.title },
                short = ev.home.take(3),
                abbr = ev.home.take(3),
                logo = ev.logosHome,
                score = ev.score?.home,
                winner = false
            ),
            away = SportData.Team(
                name = ev.away,
                short = ev.away.take(3),
                abbr = ev.away.take(3),
                logo = ev.logosAway,
                score = ev.score?.away,
                winner = false
            ),
            end = ev.end
        )
    }

    /** League label for a guide event; NFL labels are reclassified as American football. */
    fun guideLeague(ev: GuideEvent): String {
        // The label falls back from league to sport to "Sports".
        val label = ev.league.ifBlank { ev.sport }.ifBlank { "Sports" }
        if (!label.equals("NFL", ignoreCase = true)) return label
        // Only a label equal to "NFL", ignoring case, is passed to classify; every other label is
        // returned unchanged above.
        return SportClassifyLogic.classify("american_football", label, ev.title, "${ev.home} ${ev.away}").league
    }

    fun sportCat(sport: String, league: String): String {
        val key = "$sport $league".lowercase(Locale.ROOT)
        return when {
            // Order matters: "football" counts as Soccer unless "nfl" or "american" also appears,
            // so sport "Football" with league "Premier League" is Soccer, while league "NFL" falls
            // through to American football.
            key.contains("soccer") || (key.contains("football") && !key.contains("nfl") && !key.contains("american")) -> "Soccer"
            key.contains("basket") || key.contains("nba") || key.contains("wnba") -> "Basketball"
            key.contains("nfl") || key.contains("american football") -> "American football"
            key.contains("nhl") || key.contains("hockey") -> "Ice hockey"
            key.contains("tennis") -> "Tennis"
            key.contains("formula") || key.contains("f1") || key == "f1" -> "Formula 1"
            key.contains("mlb") || key.contains("baseball") -> "Baseball"
            // Fighting sports and, further down, wrestling both map to the "UFC" category.
            key.contains("ufc") || key.contains("mma") || key.contains("boxing") || key.contains("fight") -> "UFC"
            key.contains("cricket") -> "Cricket"
            key.contains("golf") -> "Golf"
            key.contains("wrestl") || key.contains("wwe") || key.contains("aew") -> "UFC"
            else -> sport.ifBlank { "Sports" }.let {
                it.replaceFirstChar { ch -> ch.toString().uppercase(Locale.ROOT) }
            }
        }
    }

    // ---- JSON parsing ------------------------------------------------------

    fun parseSportsToday(json: String): List<GuideEvent> {
        val obj = JSONObject(json)
        // Prefers the "sports_today" dashboard section and falls back to a top-level "items"
        // array; with neither, the result is empty. Malformed JSON makes the JSONObject
        // constructor throw.
        return parseEvents(DiscoveryLogic.dashboardSection(obj, "sports_today") ?: obj.optJSONArray("items"))
    }

    fun parseEvents(arr: JSONArray?): List<GuideEvent> {
        if (arr == null) return emptyList()
        val out = ArrayList<GuideEvent>(arr.length())
        for (i in 0 until arr.length()) {
            // Entries that are not objects, and events parseEvent rejects, are skipped without
            // failing the list.
            val o = arr.optJSONObject(i) ?: continue
            out += parseEvent(o) ?: continue
        }
        return out
    }

    fun parseScores(json: String): List<ScoreRow> {
        // A missing "scores" array yields an empty list; malformed JSON throws from the JSONObject
        // constructor.
        val arr = JSONObject(json).optJSONArray("scores") ?: return emptyList()
        val out = ArrayList<ScoreRow>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optString("event_id").trim()
            // Rows without an event_id are dropped, since applyScores can only join on that id.
            if (id.isEmpty()) continue
            out += ScoreRow(
                eventId = id,
                league = o.optString("league").takeIf { it.isNotBlank() },
                home = o.optString("home").takeIf { it.isNotBlank() },
                away = o.optString("away").takeIf { it.isNotBlank() },
                homeScore = o.opt("home_score")?.takeIf { it != JSONObject.NULL }?.toString(),
                awayScore = o.opt("away_score")?.takeIf { it != JSONObject.NULL }?.toString(),
                status = o.optString("status").takeIf { it.isNotBlank() },
                progress = o.optString("progress").takeIf { it.isNotBlank() },
                startUtc = o.optString("start_utc").takeIf { it.isNotBlank() }
            )
        }
        return out
    }

    fun parseEvent(o: JSONObject): GuideEvent? {
        val id = o.optString("id").trim()
        if (id.isEmpty()) return null
        val home = o.optString("home").trim()
        val away = o.optString("away").trim()
        val title = o.optString("title").trim().ifEmpty {
            // The return inside ifEmpty leaves parseEvent with null, so an event with no title
            // needs both sides: home "Lakers" and away "Celtics" give "Lakers vs Celtics".
            if (home.isNotEmpty() && away.isNotEmpty()) "$home vs $away" else return null
        }
        val start = unix(o.opt("start"))
        val end = unix(o.opt("end"))
        val logos = o.optJSONObject("logos")
        val channels = ArrayList<GuideChannel>()
        o.optJSONArray("channels")?.let { arr ->
            for (i in 0 until arr.length()) {
                val c = arr.optJSONObject(i) ?: continue
                // stream_id may arrive as a number or a string; 1234 becomes "1234" and is kept,
                // while "abc" or a missing value is skipped.
                val sid = c.opt("stream_id")?.toString()?.trim().orEmpty()
                if (sid.isEmpty() || sid == "null" || !sid.all { it.isDigit() }) continue
                channels += GuideChannel(
                    name = c.optString("name").trim(),
                    logo = c.optString("logo").takeIf { it.startsWith("http") },
                    streamId = sid
                )
            }
        }
        var score: Score? = null
        val sc = o.optJSONObject("score")
        // A score object yields a Score even when all its fields are blank, which lets
        // applyScores-style callers see a score with only nulls.
        if (sc != null && sc != JSONObject.NULL) {
            score = Score(
                home = sc.opt("home_score")?.takeIf { it != JSONObject.NULL }?.toString(),
                away = sc.opt("away_score")?.takeIf { it != JSONObject.NULL }?.toString(),
                status = sc.optString("status").takeIf { it.isNotBlank() },
                progress = sc.optString("progress").takeIf { it.isNotBlank() }
            )
        }
        return GuideEvent(
            id = id,
            title = title,
            league = o.optString("league").trim(),
            sport = o.optString("sport").trim(),
            home = home,
            away = away,
            start = start,
            end = end,
            live = o.optBoolean("live", false),
            ppv = o.optBoolean("ppv", false),
            featured = o.optBoolean("featured", false),
            logosHome = logos?.optString("home")?.takeIf { it.startsWith("http") },
            logosAway = logos?.optString("away")?.takeIf { it.startsWith("http") },
            logosLeague = logos?.optString("league")?.takeIf { it.startsWith("http") },
            logosArt = logos?.optString("art")?.takeIf { it.startsWith("http") },
            channels = channels,
            score = score
        )
    }

    /** Epoch seconds from a number or numeric string; millisecond values are scaled down. */
    fun unix(v: Any?): Long {
        if (v == null || v == JSONObject.NULL) return 0L
        // Numbers are truncated to Long; a string must parse as a whole number, so "1.5" gives 0.
        val n = when (v) {
            is Number -> v.toLong()
            is String -> v.trim().toLongOrNull() ?: return 0L
            else -> return 0L
        }
        // Values above 10_000_000_000 are treated as milliseconds, so 12_000_000_000 becomes
        // 12_000_000; anything at or below the threshold is kept as seconds.
        return if (n > 10_000_000_000L) n / 1000L else n
    }

}
