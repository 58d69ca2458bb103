/*
 * Loads a team's detail data by sending five HTTP requests in parallel (team, schedule, roster,
 * statistics and, for soccer only, a fixture schedule) and builds a Detail from whichever
 * responses came back. fetch drives the flow: it checks the shared in-memory cache, sends the
 * requests, then uses games to turn both schedule feeds into Game lists and addPerson to flatten
 * the roster. games is public, uses neither the cache nor the network, and builds each side
 * through teamOf and scoreOf. The cache map is guarded by synchronizing on itself, because fetch
 * runs on the IO dispatcher and calls may overlap.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Team detail: several ESPN endpoints fetched in parallel and assembled from whatever came back.
 *  The result is cached for 2 minutes per team. */
object SportTeamData {

    /**
     * One roster entry; extra joins height, weight, age and citizenship with " · " and skips blank
     * parts, so it may be empty.
     */
    class Person(
        val name: String, val jersey: String, val pos: String, val extra: String,
        val id: String, val photo: String?
    )

    /**
     * One statistics category holding at most 14 label/value pairs, none of them blank.
     */
    data class StatGroup(val title: String, val stats: List<Pair<String, String>>)

    /**
     * A text field is an empty string, never null, when its response or key is missing; last and
     * next hold at most 20 games each.
     */
    class Detail(
        val record: String,
        val standing: String,
        val rank: String,
        val points: String,
        val wld: String,    // e.g. "12 W · 2 D · 4 L"; draws only for soccer
        val last: List<SportData.Game>,
        val next: List<SportData.Game>,
        val roster: List<Person>,
        val coach: String,
        val stats: List<StatGroup>,
        val venue: String,
    )

    /**
     * The key is "league path|team id" and the value pairs the store time in millis with the
     * Detail; every access goes through synchronized(cache).
     */
    private val cache = HashMap<String, Pair<Long, Detail>>()

    /** Games from an ESPN event list response. */
    fun games(json: JSONObject?, league: SportData.League): List<SportData.Game> {
        val out = mutableListOf<SportData.Game>()
        for (ev in J.objs(json?.optJSONArray("events"))) {
            // Only the first competition of an event is read, and events without one are skipped.
            val comp = ev.optJSONArray("competitions")?.optJSONObject(0) ?: continue
            val comps = J.objs(comp.optJSONArray("competitors"))
            val st = comp.optJSONObject("status")
            val type = st?.optJSONObject("type")
            // The state string becomes 0 (scheduled or unknown), 1 (in progress) or 2 (finished);
            // the filters in fetch rely on 2 meaning finished.
            val state = when (type?.optString("state")) {
                "in" -> 1; "post" -> 2; else -> 0
            }
            // An event needs both a home and an away competitor, otherwise it is dropped.
            val h = comps.firstOrNull { it.optString("homeAway") == "home" } ?: continue
            val a = comps.firstOrNull { it.optString("homeAway") == "away" } ?: continue
            out += SportData.Game(
                id = ev.optString("id"), league = league.name, catName = league.catName,
                start = SportData.parseDate(ev.optString("date")),
                state = state, detail = type?.optString("shortDetail") ?: "",
                home = teamOf(state, h), away = teamOf(state, a),
                statusName = type?.optString("name") ?: "",
                venue = comp.optJSONObject("venue")?.optString("fullName") ?: ""
            )
        }
        return out
    }

    /**
     * The short name falls back to the display name when blank, and the score stays null while
     * state is 0, so upcoming games show no score.
     */
    private fun teamOf(state: Int, c: JSONObject?): SportData.Team {
        val t = c?.optJSONObject("team")
        val name = t?.optString("displayName") ?: ""
        return SportData.Team(
            name, t?.optString("shortDisplayName").let { if (it.isNullOrBlank()) name else it },
            t?.optString("abbreviation") ?: "", J.logo(t),
            if (state == 0 || c == null) null else scoreOf(c), c?.optBoolean("winner") ?: false,
            color = t?.optString("color")?.ifBlank { null },
            id = t?.optString("id") ?: ""
        )
    }

    /**
     * The score comes either as an object carrying displayValue or as a plain value that is turned
     * into a string; a blank result becomes null.
     */
    private fun scoreOf(c: JSONObject): String? = when (val s = c.opt("score")) {
        is JSONObject -> s.optString("displayValue")
        null -> null
        else -> s.toString()
    }?.ifBlank { null }

    /** Fetch everything for one team. Null if every request failed and nothing is cached. */
    suspend fun fetch(l: SportData.League, t: SportData.Team): Detail? = withContext(Dispatchers.IO) {
        val key = "${l.path}|${t.id}"
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[key] }
        // An entry younger than 120 000 ms is returned as is. One stored 90 s ago is served, while
        // one stored 130 s ago is fetched again but kept as the fallback for when every request
        // fails.
        cached?.let { if (now - it.first < 120_000L) return@withContext it.second }

        val base = "https://site.api.espn.com/apis/site/v2/sports/${l.path}/teams/${t.id}"
        val soccer = l.path.startsWith("soccer/")
        // [0] = team, [1] = schedule, [2] = roster, [3] = statistics, [4] = fixtures (soccer only)
        val urls = listOf(
            base, "$base/schedule", "$base/roster", "$base/statistics",
            if (soccer) "$base/schedule?fixture=true" else ""
        )
        // The requests run at the same time, and awaitAll keeps list order, so each index in raw
        // matches its URL; a blank URL yields null without a request.
        val raw = coroutineScope {
            urls.map { u -> async { if (u.isBlank()) null else J.get(u) } }.awaitAll()
        }

        val teamObj = raw[0]?.optJSONObject("team")
        // When every response is null, the old entry is returned even if expired, or null if none
        // exists, and nothing is cached.
        if (raw.all { it == null }) return@withContext cached?.second

        // wins / draws (soccer only) / losses from the record stats
        val item = teamObj?.optJSONObject("record")?.optJSONArray("items")?.optJSONObject(0)
        val map = HashMap<String, String>()
        for (x in J.objs(item?.optJSONArray("stats"))) {
            val v = x.optDouble("value", Double.NaN)
            // Whole numbers lose the decimal part, so 12.0 becomes "12" while 2.5 stays "2.5"; a
            // missing value reads as NaN and is skipped.
            if (!v.isNaN()) map[x.optString("name")] =
                if (v == Math.floor(v)) v.toLong().toString() else v.toString()
        }
        // Wins 12, ties 2 and losses 4 give "12 W · 2 D · 4 L" for soccer; other sports leave ties
        // out.
        val wld = listOfNotNull(
            map["wins"]?.let { "$it ${Lang.tr("W")}" },
            map["ties"]?.takeIf { soccer }?.let { "$it ${Lang.tr("D")}" },
            map["losses"]?.let { "$it ${Lang.tr("L")}" }
        ).joinToString(" · ")

        // Schedule und Fixture-Feed können sich überschneiden → nach Event-ID deduplizieren.
        val last = (games(raw[1], l) + games(raw[4], l))
            .distinctBy { it.id }
            .filter { it.state == 2 }.sortedByDescending { it.start }.take(20)
        // Unfinished games, both scheduled and live, are sorted soonest first, while last keeps
        // finished games newest first.
        val next = (games(raw[1], l) + games(raw[4], l))
            .distinctBy { it.id }
            .filter { it.state != 2 }.sortedBy { it.start }.take(20)

        val roster = mutableListOf<Person>()
        // A grouped roster nests players under items in each group; a group without items is
        // treated as a player itself.
        for (group in J.objs(raw[2]?.optJSONArray("athletes"))) {
            val arr = group.optJSONArray("items")
            if (arr != null) for (p in J.objs(arr)) addPerson(roster, p)
            else addPerson(roster, group) // flat roster
        }
        // Only the first coach is used, and trimming stops a missing name part from leaving a
        // stray space.
        val coach = raw[2]?.optJSONArray("coach")?.optJSONObject(0)?.let {
            "${it.optString("firstName")} ${it.optString("lastName")}".trim()
        } ?: ""

        val cats = raw[3]?.optJSONObject("results")?.optJSONObject("stats")?.optJSONArray("categories")
        // A category whose every stat has a blank label or value ends up empty and is dropped.
        val stats = J.objs(cats).map { cat ->
            StatGroup(
                cat.optString("displayName"),
                J.objs(cat.optJSONArray("stats"))
                    .map { it.optString("displayName") to it.optString("displayValue") }
                    .filter { it.first.isNotBlank() && it.second.isNotBlank() }
                    .take(14)
            )
        }.filter { it.stats.isNotEmpty() }

        val detail = Detail(
            record = item?.optString("summary") ?: "",
            standing = teamObj?.optString("standingSummary") ?: "",
            rank = map["rank"] ?: "",
            points = map["points"] ?: "",
            wld = wld, last = last, next = next, roster = roster, coach = coach,
            stats = stats,
            venue = teamObj?.optJSONObject("franchise")?.optJSONObject("venue")?.optString("fullName") ?: ""
        )
        synchronized(cache) {
            // The whole cache is emptied once it holds more than 60 entries, instead of removing
            // single entries, and then the new entry is added.
            if (cache.size > 60) cache.clear()
            cache[key] = now to detail
        }
        detail
    }

    /**
     * Entries with neither displayName nor fullName are skipped; an age that is blank or "0" is
     * left out of extra.
     */
    private fun addPerson(out: MutableList<Person>, p: JSONObject) {
        val name = p.optString("displayName").ifBlank { p.optString("fullName") }
        if (name.isBlank()) return
        out += Person(
            name = name,
            jersey = p.optString("jersey"),
            pos = p.optJSONObject("position")?.optString("abbreviation") ?: "",
            extra = listOf(
                p.optString("displayHeight"), p.optString("displayWeight"),
                p.optString("age").takeIf { it.isNotBlank() && it != "0" }?.let { "$it ${Lang.tr("yrs")}" } ?: "",
                p.optString("citizenship")
            ).filter { it.isNotBlank() }.joinToString(" · "),
            id = p.optString("id"),
            photo = p.optJSONObject("headshot")?.optString("href")?.ifBlank { null }
        )
    }
}
