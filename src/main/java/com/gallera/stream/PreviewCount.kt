/*
 * Counts the items of a playlist that pass a filter, along with the total. Items come from the
 * in-memory primary playlist, else the cache, else a fresh download and parse. Any failure other
 * than cancellation yields 0 to 0.
 */
package com.gallera.stream

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException

/** How many channels a filter would keep, paired with the playlist's total. */
suspend fun previewCount(url: String, ctx: Context, filter: SublistFilter): Pair<Int, Int> {
    return try {
        val items = if (PlaylistStore.primaryUrl == url) {
            PlaylistStore.primaryItems
        } else {
            val cached = PlaylistStore.readCache(ctx, url, emptySet())
            cached?.items ?: run {
                val (file, charset) = PlaylistStore.downloadWithRetry(ctx, url)
                PlaylistStore.build(ctx, url, file, false, charset, false, null).parsed.items
            }
        }
        items.count { filter.matches(it) } to items.size
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting 0 to 0.
        throw e
    } catch (e: Exception) { 0 to 0 }
}
