/*
 * Builds a channel's programme list, preferring local XMLTV data and falling back to the server's
 * simple data table. Lists are kept per item id with their store time and reused for ten minutes
 * by peek, get and getNoCache. Only lists fetched from the server are cached, so XMLTV lists are
 * rebuilt on each miss.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//================================================================
//                  EPG (полный список) + кэш
//================================================================

object EpgFull {
    /**
     * Each value pairs the store time in milliseconds with the list. The 600000 ms checks below
     * mean ten minutes.
     */
    private val cache = LruCache<String, Pair<Long, List<EpgEntry>>>(40)

    fun setMax(n: Int) = cache.setMax(n)
    /**
     * Loads nothing: returns null when the entry is absent or older than ten minutes.
     */
    fun peek(item: Item): List<EpgEntry>? =
        cache[item.id]?.takeIf { System.currentTimeMillis() - it.first < 600000L }?.second
    fun trim() = cache.clear()
    suspend fun get(item: Item): List<EpgEntry> {
        val now = System.currentTimeMillis()
        val nowSec = now / 1000
        cache[item.id]?.let { if (now - it.first < 600000L) return it.second }
        return withContext(Dispatchers.Default) {
            getFresh(item, now, nowSec)
        }
    }

    private suspend fun getFresh(item: Item, now: Long, nowSec: Long): List<EpgEntry> {
        val catchupDays = Catchup.of(item)?.days ?: 0
        // With catchup the window covers every archive day, so 3 days gives 259200 s. Without
        // catchup, only entries ending within the last hour survive.
        val catchupWindow = if (catchupDays > 0) catchupDays * 86400L else 3600L
        val minEnd = nowSec - catchupWindow
        val shifted = Xmltv.forItem(item).filter { it.end > minEnd }
        // XMLTV достаточно, если в нём есть текущие передачи и архив уходит вглубь хотя бы на 6 часов
        val have = shifted.size >= 3 && shifted.any { it.end > nowSec } &&
                (catchupDays == 0 || shifted.first().start <= nowSec - 21600L)
        if (have) return shifted
        val url = Epg.xtreamApi(item, "get_simple_data_table")
        if (url != null) {
            val body = EpgNet.fetch(url)
            if (body != null) {
                // Server entries are filtered by the same minEnd as the XMLTV list.
                val parsed = Epg.parseListings(body) { _, end -> end > minEnd }
                if (parsed.isNotEmpty()) {
                    // Only a non-empty server list is stored in the cache.
                    cache[item.id] = now to parsed
                    return parsed
                }
            }
        }
        if (shifted.isNotEmpty()) return shifted
        // When neither source gives usable data, the result comes from Epg.now.
        return Epg.now(item)
    }

    /** Как get(), но загруженная с сервера программа в кэш не сохраняется. */
    suspend fun getNoCache(item: Item): List<EpgEntry> {
        val now = System.currentTimeMillis()
        cache[item.id]?.let { if (now - it.first < 600000L) return it.second }
        return withContext(Dispatchers.Default) {
            val nowSec = now / 1000
            val catchupDays = Catchup.of(item)?.days ?: 0
            val catchupWindow = if (catchupDays > 0) catchupDays * 86400L else 3600L
            val minEnd = nowSec - catchupWindow
            val shifted = Xmltv.forItem(item).filter { it.end > minEnd }
            // XMLTV достаточно, если архив в нём уходит вглубь хотя бы на 6 часов
            val ok = shifted.size >= 3 &&
                    (catchupDays == 0 || shifted.first().start <= nowSec - 21600L)
            // Unlike get, this does not require an entry that is still running.
            if (ok) return@withContext shifted
            // Each failure returns the filtered XMLTV list, even if it is empty, and never falls
            // back to Epg.now.
            val url = Epg.xtreamApi(item, "get_simple_data_table") ?: return@withContext shifted
            val body = EpgNet.fetch(url) ?: return@withContext shifted
            val parsed = Epg.parseListings(body) { _, end -> end > minEnd }
            if (parsed.isEmpty()) return@withContext shifted
            parsed
        }
    }
    /** Построить архивный список (последние days суток) по тому же пути, что get(). */
    suspend fun archive(item: Item): List<EpgEntry> {
        // An item without catchup info has no archive.
        val info = Catchup.of(item) ?: return emptyList()
        // Goes through get, so a server list loaded here also fills the cache.
        return CatchupLogic.archived(info, get(item), System.currentTimeMillis() / 1000)
    }
}
