package com.gallera.stream

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Xtream + Stalker series loaded on demand: a stub item is resolved to its
 * full episode list when needed and the result is cached briefly.
 */
object LazySeries {
    /**
     * 30 minutes in milliseconds: 30 × 60,000 = 1,800,000.
     */
    private const val MAX_AGE = 30 * 60_000L
    private class Hit(val item: Item, val at: Long)
    private val done = ConcurrentHashMap<String, Hit>()

    fun clear() = done.clear()

    /** Stubs: provide the already resolved item or return the item unchanged. */
    fun full(item: Item): Item {
        if (isStub(item)) {
            val h = done[item.id]
            // An expired hit is ignored but stays in the map until overwritten or cleared.
            if (h != null && System.currentTimeMillis() - h.at < MAX_AGE) return h.item
        }
        return item
    }

    /**
     * True for non-stubs, or for stubs with an unexpired cached result.
     */
    fun loaded(item: Item) = !isStub(item) || full(item) !== item

    fun isStub(item: Item) = XtreamLogic.isLazy(item) || StalkerLogic.isLazy(item)

    /** Loads the full series information. */
    suspend fun load(context: Context, item: Item): Item? {
        // An unexpired cached result returns here without any network call.
        full(item).takeIf { it !== item }?.let { return it }
        // Stalker stubs: episodes are fetched per link and merged
        val encs = StalkerLogic.lazyUrls(item)
        // Stalker links take precedence; when any exist, Xtream parts are not consulted.
        if (encs.isNotEmpty()) return withContext(Dispatchers.IO) {
            var merged: List<Episode>? = null
            for ((enc, relPort) in encs) {
                // Failed links are skipped; the first list becomes the base and later ones merge
                // into it, with relPort defaulting to "2".
                val eps = StalkerApi.episodeList(enc) ?: continue
                merged = if (merged == null) eps
                    else MultiLogic.mergeEpisodes(merged, eps, relPort.ifBlank { "2" })
            }
            val list = merged ?: return@withContext null
            // An empty result returns null and is not cached, so a later call retries.
            if (list.isEmpty()) return@withContext null
            item.copy(episodes = list).also { done[item.id] = Hit(it, System.currentTimeMillis()) }
        }
        val parts = XtreamLogic.lazyParts(item)
        // A stub without parts is returned unchanged, not null.
        if (parts.isEmpty()) return item                   // stub without parts: nothing to load
        return withContext(Dispatchers.IO) {
            // one API instance for all parts
            val api = PlaylistStore.xtreamApi(context)
            // each part loaded separately, seasons remapped, then merged
            var merged: List<Episode>? = null
            for ((srcId, relPort, seriesId) in parts) {
                // A source id that cannot be parsed is skipped.
                val (base, acc) = XtreamLogic.parseLazy(srcId) ?: continue
                val eps = api.episodeList(base, acc) ?: continue
                // Seasons are remapped before merging so parts of one series line up.
                val mapped = SeasonMergeLogic.remap(eps, seriesId)
                merged = if (merged == null) mapped
                    else MultiLogic.mergeEpisodes(merged, mapped, relPort.orEmpty().ifBlank { "2" })
            }
            // nothing loaded -> null, not cached
            val list = merged ?: return@withContext null
            if (list.isEmpty()) return@withContext null        // empty result is not cached
            item.copy(episodes = list).also { done[item.id] = Hit(it, System.currentTimeMillis()) }
        }
    }
}
