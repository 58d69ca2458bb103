/*
 * Builds the day's film row for a movie list and caches one result, keyed by the day and the
 * identity of the list instance. get first returns the cached Row under the object lock when the
 * key matches. Otherwise, on Dispatchers.IO, it uses the discovery row if that has cards, or else
 * fetches the dated server list and matches it against movies. Four or more matches give a row
 * marked fromServer; fewer fall back to anniversary picks, and the key and result are then stored
 * together under the same lock.
 */
package com.gallera.stream

import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FilmDay {

    class Row(val items: List<Item>, val fromServer: Boolean)

    @Volatile private var key: String = ""

    @Volatile private var last: Row? = null

    suspend fun get(movies: List<Item>): Row {
        val now = System.currentTimeMillis()
        // Falls back to the device zone when the configured zone throws.
        val zone = try { General.zone() } catch (_: Throwable) { TimeZone.getDefault() }
        val day = DiscoveryLogic.dayKey(now, zone)
        // Cached per day and per movie list instance.
        val cacheKey = day + "|" + System.identityHashCode(movies)

        synchronized(this) { last?.let { if (cacheKey == key) return it } }

        val result = withContext(Dispatchers.IO) {
            val snap = SiteConfig.snapshot
            val server = snap?.filmDayPath
            val fromRow: List<Item> = SiteDiscovery.row("filmday")?.cards?.map { it.item } ?: emptyList()
            val refs = if (fromRow.isEmpty() && server != null)
                SiteConfig.getJsonEtag(
                    FilmDayLogic.datedPath(server, System.currentTimeMillis(), zone),
                    5L, 8L
                )?.let { FilmDayLogic.parse(it) } ?: emptyList()
            else emptyList()
            val matched = if (fromRow.isNotEmpty()) fromRow else FilmDayLogic.matchServer(refs, movies)
            // For example, three server matches are not enough, so the row is built from
            // anniversaries instead.
            if (matched.size >= 4) Row(matched, fromServer = true)
            else Row(FilmDayLogic.anniversaries(movies, now, zone, day), fromServer = false)
        }
        synchronized(this) {
            key = cacheKey
            last = result
        }
        return result
    }
}
