/*
 * Fetches one athlete's detail from ESPN's public athlete endpoint on the IO dispatcher and keeps
 * it in memory for ten minutes per league path and id. A missing response or athlete object gives
 * null, and null results are never cached.
 */
package com.gallera.stream

import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Player sheet: one athlete detail fetch, cached ten minutes. */
object SportPlayer {
    class Detail(
        val name: String,
        val photo: String?,
        val flag: String?,
        val team: String,
        val teamLogo: String?,
        val facts: List<Pair<String, String>>,
        /** ESPN stats summary title. */
        val statsTitle: String,
        val stats: List<Pair<String, String>>,
    )

    /**
     * Maps the key to its fetch time in ms and the detail. Both access points lock on the map.
     */
    private val cache = HashMap<String, Pair<Long, Detail>>()

    suspend fun fetch(league: SportData.League, id: String): Detail? = withContext(Dispatchers.IO) {
        val key = league.path + "|" + id
        val now = System.currentTimeMillis()
        /**
         * A hit younger than 600 000 ms returns at once. An older entry is refetched and
         * overwritten.
         */
        synchronized(cache) { cache[key]?.let { if (now - it.first < 600_000) return@withContext it.second } }
        val j = J.get("https://site.api.espn.com/apis/common/v3/sports/${league.path}/athletes/$id") ?: return@withContext null
        val a = j.optJSONObject("athlete") ?: return@withContext null
        val team = a.optJSONObject("team")
        val pos = a.optJSONObject("position")?.optString("displayName").orEmpty()
        /**
         * Only facts with a non-blank value are kept, and an age of "0" is blanked first so it is
         * dropped too.
         */
        val facts = listOf(
            "Position" to pos,
            "Number" to a.optString("displayJersey"),
            "Alter" to a.optString("age").let { if (it == "0") "" else it },
            "Born" to a.optString("displayDOB"),
            "Size" to a.optString("displayHeight"),
            "Weight" to a.optString("displayWeight"),
            "Nationality" to a.optString("citizenship"),
        ).filter { it.second.isNotBlank() }
        val statsSummary = a.optJSONObject("statsSummary")
        val det = Detail(
            name = a.optString("displayName"),
            photo = a.optJSONObject("headshot")?.optString("href")?.takeIf { it.isNotBlank() },
            flag = a.optJSONObject("flag")?.optString("href")?.takeIf { it.isNotBlank() },
            team = team?.optString("displayName").orEmpty(),
            teamLogo = J.logo(team),
            facts = facts,
            statsTitle = statsSummary?.optString("displayName").orEmpty(),
            stats = J.objs(statsSummary?.optJSONArray("statistics"))
                .map { it.optString("displayName") to it.optString("displayValue") }
                .filter { it.first.isNotBlank() },
        )
        synchronized(cache) {
            // Once the map holds more than 100 entries, it is emptied before the new entry goes
            // in, not trimmed.
            if (cache.size > 100) cache.clear()
            cache[key] = now to det
        }
        det
    }
}
