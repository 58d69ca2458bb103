/*
 * Parses a JSON series-info body into a sorted, de-duplicated list of episodes, each with an id,
 * season, episode number and optional container extension. parse reads the top-level "episodes" or
 * "Episodes" node and then each object in "seasons" or "Seasons", walking season-keyed objects,
 * nested arrays and single-key season wrappers down to episode objects. An episode's season comes
 * from its own fields, else from the key or season entry it was filed under, else 1. The first
 * episode seen for a season and number pair is kept, and a body that is not a JSON object yields
 * an empty result marked unreadable.
 */
package com.gallera.stream

import org.json.JSONArray
import org.json.JSONObject

object SeriesInfoLogic {

    // A trailing season token: "Season 2", "Staffel 02", "S.3", "s12".
    private val SEASON_IN_TEXT = Regex(
        "(?:season|staffel|saison|temporada|stagione|sezon|s)\\s*\\.?\\s*0*(\\d{1,3})\\s*$",
        RegexOption.IGNORE_CASE,
    )

    // Rejects empty, "0" and path-like ids ("/", "\\" or "..").
    fun usableId(s: String?): String? {
        // orEmpty turns null into "", so null and blank input both fail the check.
        val t = s?.trim().orEmpty()
        return t.takeIf {
            it.isNotEmpty() && it != "0" && '/' !in it && '\\' !in it && ".." !in it
        }
    }

    fun episodeInRange(n: Int) = n in 0 until 10000

    fun seasonInRange(n: Int) = n in 0 until 1000

    // An absolute season – "S1" and "Season 1" both parse to 1.
    fun seasonNumber(vararg candidates: String?): Int? {
        for (c in candidates) {
            val t = c?.trim().orEmpty()
            if (t.isEmpty()) continue
            // Candidates are tried in order and the first one that parses wins; "2.0" gives 2
            // through the double branch, and "Staffel 02" gives 2 through the regex.
            t.toIntOrNull()?.let { return it }
            t.toDoubleOrNull()?.let { return it.toInt() }
            SEASON_IN_TEXT.find(t)?.groupValues?.get(1)?.toIntOrNull()?.let { return it }
        }
        return null
    }

    // Episode numbers are bare ("1" or 1.0); anything else yields the fallback.
    fun episodeNumber(value: String?, seasonHint: Int? = null): Int? {
        val s = value?.trim().orEmpty()
        if (s.isNotEmpty()) {
            s.toIntOrNull()?.let { return it }
            s.toDoubleOrNull()?.let { return it.toInt() }
        }
        // The hint is also returned for non-numeric text, so "E5" under a hint of 3 yields 3.
        return seasonHint
    }

    data class Ep(val id: String, val season: Int, val num: Int, val ext: String?)

    data class Result(val episodes: List<Ep>, val readable: Boolean)

    fun seasonCount(episodes: List<Ep>): Int = episodes.map { it.season }.distinct().size

    fun parse(body: String): Result {
        val root = runCatching { JSONObject(body) }.getOrNull() ?: return Result(emptyList(), false)
        val found = linkedMapOf<Long, Ep>()

        fun add(ep: Ep) {
            if (seasonInRange(ep.season) && episodeInRange(ep.num)) {
                // Season goes in the high 32 bits and the episode in the low 32, so season 2,
                // episode 5 and season 5, episode 2 get different keys; putIfAbsent keeps the
                // first one added.
                found.putIfAbsent(ep.season.toLong() shl 32 or (ep.num.toLong() and 0xffffffffL), ep)
            }
        }

        fun fromObj(o: JSONObject, fallbackSeason: Int?, fallbackNum: Int? = null) {
            val id = usableId(o.opt("id")?.toString()) ?: return
            // The entry's own season wins over the one it was filed under.
            val entrySeason = seasonNumber(o.opt("season")?.toString(), o.opt("season_number")?.toString())
            // An entry's own season is used first, then the season it was filed under, then 1.
            val season = entrySeason ?: fallbackSeason ?: 1
            val num = episodeNumber(
                o.opt("episode_num")?.toString() ?: o.opt("episode")?.toString(),
                seasonHint = fallbackNum,
            ) ?: return
            val ext = o.opt("container_extension")?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            add(Ep(id, season, num, ext))
        }

        // Array form: [ep1, ep2, …], nested arrays, or single-key objects
        // {"<season>": [eps]} that are walked with that season.
        fun walkArray(arr: JSONArray, season: Int?) {
            for (i in 0 until arr.length()) {
                when (val item = arr.opt(i)) {
                    is JSONObject -> {
                        val inner = item.keys().asSequence().toList()
                        // Only a single key that parses as a season counts, as in {"2": [...]};
                        // other objects are read as episodes.
                        val sparse = inner.singleOrNull()?.let { seasonNumber(it) }
                        // Otherwise the 1-based position in the array is the fallback episode
                        // number.
                        if (sparse != null && item.optJSONArray(inner[0]) != null) walkArray(item.getJSONArray(inner[0]), sparse)
                        else fromObj(item, season, fallbackNum = i + 1)
                    }
                    is JSONArray -> walkArray(item, season)
                    else -> Unit
                }
            }
        }
        fun walkEpisodes(node: Any?, season: Int?) {
            when (node) {
                is JSONObject -> node.keys().asSequence().toList().forEach { key ->
                    val keyed = seasonNumber(key) ?: season
                    when (val v = node.opt(key)) {
                        is JSONArray -> walkArray(v, keyed)
                        is JSONObject -> fromObj(v, keyed)
                        else -> Unit
                    }
                }
                is JSONArray -> walkArray(node, season)
                else -> Unit
            }
        }

        // The top-level episodes are walked before the seasons array, so they win any season and
        // number clash.
        walkEpisodes(root.opt("episodes") ?: root.opt("Episodes"), null)

        (root.optJSONArray("seasons") ?: root.optJSONArray("Seasons"))?.let { seasons ->
            for (i in 0 until seasons.length()) {
                // Entries that are not objects are skipped.
                val s = seasons.optJSONObject(i) ?: continue
                val seasonNum = seasonNumber(
                    s.opt("season_number")?.toString(),
                    s.opt("season")?.toString(),
                    s.opt("name")?.toString(),
                )
                walkEpisodes(s.opt("episodes") ?: s.opt("Episodes"), seasonNum)
            }
        }

        // Sorted by season, then by episode number; the body counts as readable even when no
        // episodes were found.
        return Result(found.values.sortedWith(compareBy({ it.season }, { it.num })), true)
    }
}
