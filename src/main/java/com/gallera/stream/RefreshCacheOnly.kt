/*
 * Downloads the playlist at u with retries, builds it into a temp file, then writes the cache,
 * type counts and catch-up data before committing that file. Returns true on success, or false
 * when the parse has no counts or anything fails.
 */
package com.gallera.stream

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

internal suspend fun refreshCacheOnly(c: Context, u: String): Boolean = coroutineScope {
    try {
        val (getCompressed, getTag) = PlaylistStore.downloadWithRetry(c, u)
        val fileSnapshot = PlaylistStore.gzFile(c, u)
        val fileTmp = PlaylistStore.tmp(fileSnapshot)
        val buildResult = PlaylistStore.build(c, u, getCompressed, false, getTag, false, fileTmp)

        // An empty counts result counts as a failed parse, so nothing is cached or committed.
        if (buildResult.parsed.counts.isEmpty()) {
            return@coroutineScope false
        }

        PlaylistStore.writeCache(
            c, u, buildResult.parsed.items,
            PlaylistStore.epgFor(u, buildResult.parsed.epgUrls),
            PlaylistStore.fetchOrder(u),
            buildResult.parsed.counts,
            buildResult.parsed.bytes,
            buildResult.hidden
        )
        PlaylistStore.saveTypeCounts(c, u, buildResult.parsed.items)
        Catchup.saveParsed(c, u, buildResult.parsed.catchup)
        // Committed last, so the snapshot is replaced only after every cache write succeeds.
        PlaylistStore.commitGz(c, u, fileTmp)
        true
    } catch (_e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being reported as false.
        throw _e
    } catch (_e: Exception) {
        PlaylistStore.dropRaw(c, u)
        false
    } catch (_e: OutOfMemoryError) {
        PlaylistStore.dropRaw(c, u)
        false
    }
}
