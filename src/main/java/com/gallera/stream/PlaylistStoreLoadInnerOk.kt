/*
 * Downloads and parses a playlist, then decides whether the new catalog replaces the stored one
 * before updating the store's shown list, cache and error fields. The path runs from download with
 * retry, to build (items, counts, hidden set, gz temp file), to EPG and order lookup, to the
 * adoption check against stored type counts, and then to writing the cache and either showing the
 * list or refreshing only its metadata. Failures are sorted into cancellation (rethrown), memory
 * limit (ParseStop or OutOfMemoryError, which set askNext), offline or wake-up failures (quiet
 * retry) and others (error or refreshError). usedCache is shared with the caller and decides the
 * result on failure.
 */
package com.gallera.stream

import android.content.Context
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal suspend fun PlaylistStore.loadInnerOk(
    c: Context,
    u: String,
    ask: Boolean,
    forceAsk: Ref.BooleanRef,
    before: Long,
    usedCache: Ref.BooleanRef,
    save: Boolean,
): Boolean {
    try {
        val (playlistFile, charset) = downloadWithRetry(c, u)
        val gzTmp = tmp(gzFile(c, u))
        val built = build(c, u, playlistFile, false, charset, ask, gzTmp, forceAsk.element)
        val p = built.parsed
        PlaylistDiag.INSTANCE.log("parsed", PlaylistDiag.INSTANCE.summary(p.items) + " languages=" + p.counts.size
                + " hidden=" + built.hidden.sorted())
        // An empty count map ends the load here, before anything is cached, shown or committed.
        if (p.counts.isEmpty()) throw PlaylistError("No channels found in the playlist.")
        downloadDone = true
        val epg = epgFor(u, p.epgUrls)
        publishPhase("Sorting categories …")
        val order = fetchOrder(u)
        publishPhase("Saving playlist …")
        // Only adopt the new body if CatalogLoadLogic accepts it over the stored catalog.
        val newCounts = PlaylistCountLogic.of(p.items)
        val oldStored = typeCounts(c, u)
        val adopt = CatalogLoadLogic.shouldAdopt(
            oldStored, catalogWasComplete(c, u), newCounts.movies, newCounts.series, lastApiComplete)
        if (adopt) {
            writeCache(c, u, p.items, epg, order, p.counts, p.bytes, built.hidden, lastApiComplete)
            saveTypeCounts(c, u, p.items)
            Catchup.saveParsed(c, u, p.catchup)
            // The gz temp file is committed only when the catalog is adopted.
            commitGz(c, u, gzTmp)
            // before is the signature of the previously shown list; when it matches, the cache was
            // used and the hidden set is unchanged, the visible list is left as is.
            if (sig(p.items) == before && usedCache.element && built.hidden == shownHidden) {
                // No new content and the language selection did not change – keep the visible
                // list untouched and only update the metadata.
                primaryEpg = epg; primaryOrder = order
                langCounts = p.counts; langBytes = p.bytes
                restartCatchup(c)
            } else {
                show(c, u, p.items, epg, order, p.counts, p.bytes, built.hidden)
            }
            reportLoad(u, p, built.hidden)
        } else {
            // Keep the previous catalog and mark the stored one as not confirmed.
            markCatalogOk(c, u, false)
            PlaylistDiag.INSTANCE.log("load", "kept previous complete catalog")
        }
        loadExtras(c, true)
        if (save) finishSave(c, u)
        askNext = false
        if (adopt && lastApiComplete) refreshError = null
        // When the new catalog was rejected, the check runs on the list already shown.
        afterLoadVodCheck(c, u, if (adopt) p.items else primaryItems)
        return true
    } catch (e: CancellationException) {
        if (save) failPending(c, "Loading cancelled. Your details remain saved.")
        // Cancellation is rethrown after the pending save is failed, so coroutine cancellation
        // still propagates.
        throw e
    } catch (e: Exception) {
        // Any other exception raised after cancellation is reported as a cancellation as well.
        if (cancelled()) {
            if (save) failPending(c, "Loading cancelled. Your details remain saved.")
            throw CancellationException("abgebrochen")
        }
        val limit = e is ParseStop
        var msg: String = if (limit)
            "The selected content is too large for this device's memory. Please choose fewer languages."
        else PlaylistLogic.INSTANCE.friendlyError(e)
        if (limit) askNext = true
        PlaylistDiag.INSTANCE.log("load failed", e.javaClass.simpleName)
        val wakeNetworkFailure = NetworkReadyLogic.INSTANCE.isWakeNetworkFailure(e)
        // With cached data in use, a wake-up failure or offline state only schedules a retry, and
        // refreshError is cleared while channels are shown.
        if (!limit && usedCache.element && (
                wakeNetworkFailure || !AppNetwork.online)
        ) {
            // Wake-up network failure or offline: keep the cache without showing an error banner.
            if (rawChannels.isNotEmpty()) refreshError = null
            scheduleCatalogRetry(c, u)
        } else if (limit) {
            // The blocking error is set only for a save with nothing shown; otherwise the message
            // goes to refreshError.
            if (rawChannels.isEmpty() && save) error = msg else refreshError = msg
        } else if (NetworkReadyLogic.INSTANCE.shouldShowBanner(AppNetwork.online, AppNetwork.online && !wakeNetworkFailure)) {
            if (rawChannels.isEmpty() && save) error = msg else refreshError = msg
            scheduleCatalogRetry(c, u)
        } else {
            scheduleCatalogRetry(c, u)
            // error is set only for a save that had no cache to fall back on.
            if (!usedCache.element && save) error = msg
        }
        if (save) failPending(c, msg)
        // Failure still returns true when the cache had been loaded.
        return usedCache.element
    } catch (e: OutOfMemoryError) {
        askNext = true
        if (save) failPending(c, "The selected content is too large for this device's memory. Please choose fewer languages.")
        PlaylistDiag.INSTANCE.log("load failed", "OutOfMemoryError")
        if (rawChannels.isNotEmpty() || !save) refreshError =
            "The selected content is too large for this device's memory. Please choose fewer languages."
        else error =
            "The selected content is too large for this device's memory. Please choose fewer languages."
        return usedCache.element
    }
}
