/*
 * Fetches per-league stat leaders from the ESPN site API on the IO dispatcher and caches each
 * league's parsed categories in memory with a timestamp. fetch returns a fresh cache hit directly;
 * otherwise it parses the statistics JSON into Category and Leader objects and stores them under
 * the league path.
 */
package com.gallera.stream

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Season leaders — ESPN's /statistics categories for a league, cached for 10 minutes.
 */
object SportLeaders {

    class Leader(val name: String, val id: String, val team: String, val teamLogo: String?, val value: String, val detail: String)
    class Category(val name: String, val title: String, val leaders: List<Leader>)

    private val cache = HashMap<String, Pair<Long, List<Category>>>()

    suspend fun fetch(league: SportData.League): List<Category> = withContext(Dispatchers.IO) {
        if (league.kind != 0) return@withContext emptyList()
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[league.path] }
        /**
         * Entries younger than 600,000 ms (ten minutes) are returned without a network call.
         */
        if (cached != null && now - cached.first < 600_000) return@withContext cached.second
        /**
         * A null response falls back to the stale cached list if one exists, else to an empty
         * list.
         */
        val r = J.get("https://site.api.espn.com/apis/site/v2/sports/${league.path}/statistics")
            ?: return@withContext cached?.second ?: emptyList()
        val cats = J.objs(r.optJSONArray("stats")).map { c ->
            Category(
                name = c.optString("name"),
                title = c.optString("displayName"),
                leaders = J.objs(c.optJSONArray("leaders")).take(25).map { l ->
                    val a = l.optJSONObject("athlete")
                    val team = a?.optJSONObject("team")
                    val v = l.optDouble("value", Double.NaN)
                    // Whole values print without decimals and others with one decimal in US
                    // format, so 12.0 gives "12" and 3.46 gives "3.5"; a missing value gives "".
                    Leader(
                        a?.optString("displayName").orEmpty(), a?.optString("id").orEmpty(),
                        team?.optString("displayName").orEmpty(), J.logo(team),
                        if (v.isNaN()) "" else if (v == kotlin.math.floor(v)) v.toLong().toString() else String.format(Locale.US, "%.1f", v),
                        l.optString("displayValue"),
                    )
                }.filter { it.name.isNotBlank() },
            )
        }.filter { it.leaders.isNotEmpty() }
        /**
         * The entry is stamped with the time read before the request.
         */
        synchronized(cache) { cache[league.path] = now to cats }
        cats
    }
}
