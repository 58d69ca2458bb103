package com.gallera.stream

import org.json.JSONObject

/**
 * The per-profile GET -> merge -> If-Match PUT engine, written against the [CloudSyncRemote]
 * seam so the whole conflict/merge loop runs without HTTP, clock or prefs of its own. The caller
 * supplies the remote, the profile's local bundle and its per-profile [CloudSyncCache].
 *
 * The rules this enforces:
 *  • the upload is planned from the server's latest document ([CloudSyncLogic.planUpload]), and a
 *    409 race re-reads and re-merges before the next push;
 *  • one bounded retry: the push is attempted at most twice, a second 409 surfaces as
 *    [CloudSyncOutcome.CONFLICT];
 *  • honest failure: 401 stops cleanly ([UNAUTHORIZED]) unless [confirmRetry] allows one retry,
 *    429 / 503 / Retry-After back off ([BACKED_OFF]).
 */
object CloudSyncEngine {
    /** The GET leg resolved to one of these; Auth/Backoff end the pass. */
    sealed class Get {
        data class Ok(val cache: CloudSyncCache) : Get()
        data class Backoff(val ms: Long) : Get()
        object Auth : Get()
        object FeatureOff : Get()
    }

    /**
     * GET the remote document, honouring the conditional/304/404/503 semantics. A 401 is retried once
     * if [confirmRetry] allows it; a second 401 is terminal. Returns null on a hard non-OK (the caller
     * fails honestly without advancing state).
     */
    private suspend fun getFresh(
        remote: CloudSyncRemote,
        profileId: String,
        cache: CloudSyncCache,
        confirmRetry: suspend () -> Boolean,
    ): Get? {
        var g = remote.pull(profileId, cache.etag)
        if (g is CloudSyncLogic.Pull.Failed && g.code == 401) {
            if (!confirmRetry()) return Get.Auth
            // The retry resends the same etag, so a 304 is still possible after the 401.
            g = remote.pull(profileId, cache.etag)
        }
        return when (g) {
            is CloudSyncLogic.Pull.Changed -> Get.Ok(cache.copy(etag = g.etag, document = g.document, pulled = true))
            is CloudSyncLogic.Pull.NotModified -> Get.Ok(cache.copy(pulled = true)) // 304 -> keep cache
            is CloudSyncLogic.Pull.Empty -> Get.Ok(cache.copy(etag = null, document = null, pulled = true)) // 404 -> first push
            CloudSyncLogic.Pull.FeatureOff -> Get.FeatureOff
            is CloudSyncLogic.Pull.Failed -> when {
                g.code == 401 -> Get.Auth
                // Retry-After is checked before the status code, so any failure that carries a
                // positive delay backs off, not only 429 or 503.
                g.retryAfterMs > 0L -> Get.Backoff(g.retryAfterMs) // 503 honours Retry-After
                // A 429 or 503 without Retry-After backs off with 0 ms.
                g.code == 429 || g.code == 503 -> Get.Backoff(g.retryAfterMs)
                else -> null
            }
        }
    }

    /**
     * Restore one profile's cloud document READ-ONLY: GET the latest document, parse it, and hand the
     * RAW document string back for the caller to merge into its local state. It NEVER pushes and NEVER
     * writes the cache.
     *
     * A 404 ([CloudSyncLogic.Pull.Empty]), a 304 or an entry-empty document is
     * [SKIPPED][CloudSyncOutcome.SKIPPED] (nothing to restore). The document string is returned verbatim.
     */
    suspend fun restoreDocument(
        remote: CloudSyncRemote,
        profileId: String,
        confirmRetry: suspend () -> Boolean = { false },
    ): Pair<CloudSyncOutcome, String?> {
        // No etag is sent, so the remote is asked for the full body. A 304 is still handled below
        // as nothing to restore.
        var g = remote.pull(profileId, null)
        if (g is CloudSyncLogic.Pull.Failed && g.code == 401) {
            if (!confirmRetry()) return CloudSyncOutcome.UNAUTHORIZED to null
            g = remote.pull(profileId, null)
        }
        return when (g) {
            is CloudSyncLogic.Pull.Changed -> {
                val doc = g.document
                val parsed = CloudSyncLogic.parseDocument(doc)
                // An unparsable or entry-empty document has nothing to restore; anything else is
                // returned verbatim.
                if (parsed == null || CloudSyncLogic.isEmptySections(parsed)) {
                    CloudSyncOutcome.SKIPPED to null
                } else {
                    CloudSyncOutcome.APPLIED to doc
                }
            }
            CloudSyncLogic.Pull.Empty, CloudSyncLogic.Pull.NotModified -> CloudSyncOutcome.SKIPPED to null
            CloudSyncLogic.Pull.FeatureOff -> CloudSyncOutcome.FEATURE_OFF to null
            is CloudSyncLogic.Pull.Failed ->
                if (g.retryAfterMs > 0L) CloudSyncOutcome.BACKED_OFF to null
                else CloudSyncOutcome.FAILED to null
        }
    }

    /**
     * Reconcile ONE profile against the remote: GET, plan the merged upload
     * ([CloudSyncLogic.planUpload]), else PUT under If-Match.
     * Returns `(outcome, cacheToPersist)`; it never mutates [cache], it returns the successor for the
     * caller to store.
     */
    suspend fun syncProfile(
        remote: CloudSyncRemote,
        profileId: String,
        local: JSONObject,
        cache: CloudSyncCache,
        nowMs: Long,
        deviceId: String,
        firstSync: Boolean = !cache.pulled,
        confirmRetry: suspend () -> Boolean = { false },
    ): Pair<CloudSyncOutcome, CloudSyncCache> {
        // 1. GET (+ one bounded 401 retry inside getFresh, via confirmRetry).
        val fresh = when (val g = getFresh(remote, profileId, cache, confirmRetry)) {
            // Hard failures hand back the caller's cache untouched, so etag, document and pulled
            // do not advance.
            null -> return CloudSyncOutcome.FAILED to cache
            Get.FeatureOff -> return CloudSyncOutcome.FEATURE_OFF to cache
            is Get.Backoff -> return CloudSyncOutcome.BACKED_OFF to cache
            // Auth arrives here either because confirmRetry already declined inside getFresh
            // or because the retried pull also got a 401. Either way the single retry is spent.
            Get.Auth -> return CloudSyncOutcome.UNAUTHORIZED to cache
            is Get.Ok -> g.cache
        }
        val fullRemote = fresh.document?.let { CloudSyncLogic.parseDocument(it) }
        // Only a profile that has never pushed is forced through the upload leg.
        val forceFirst = firstSync && cache.lastPushMs == 0L
        val plan = CloudSyncLogic.planUpload(
            local, fullRemote, fresh.etag, forceFirst, nowMs, deviceId, cache.lastPushMs, cache.document,
        )
        if (plan is CloudSyncLogic.Plan.Skip) {
            // Already in sync: no PUT, cache advances to the fresh view (still pulled).
            return CloudSyncOutcome.SKIPPED to fresh.copy(pulled = true)
        }
        // Any plan other than Skip must be a Put. Another subtype would throw ClassCastException
        // here.
        val put = plan as CloudSyncLogic.Plan.Put
        return pushWithRetry(remote, profileId, put, fresh, local, nowMs, deviceId, confirmRetry, forceFirst)
    }

    /** The PUT leg: at most two attempts, a 409 re-reads and re-merges before the next one, and every
     *  other outcome maps to an honest [CloudSyncOutcome]. [fresh] is the GET-leg view. */
    private suspend fun pushWithRetry(
        remote: CloudSyncRemote,
        profileId: String,
        put: CloudSyncLogic.Plan.Put,
        fresh: CloudSyncCache,
        local: JSONObject,
        nowMs: Long,
        deviceId: String,
        confirmRetry: suspend () -> Boolean,
        firstSync: Boolean = false,
    ): Pair<CloudSyncOutcome, CloudSyncCache> {
        var ifMatch: String? = put.ifMatch
        var document = put.document
        val limit = 2
        var attempt = 0
        // Each pass pushes at most once, so there are at most two pushes. A 409 on the first
        // attempt re-merges and loops, and every branch on the second attempt returns.
        while (attempt < limit) {
            when (val r = remote.push(profileId, document, ifMatch)) {
                is CloudSyncLogic.Push.Saved ->
                    return CloudSyncOutcome.SAVED to fresh.copy(etag = r.etag, document = document, lastPushMs = nowMs, pulled = true)
                CloudSyncLogic.Push.EraseRefused ->
                    return CloudSyncOutcome.ERASE_REFUSED to fresh.copy(pulled = true)
                CloudSyncLogic.Push.Conflict -> {
                    // 409: re-read the newer remote and MERGE once more, then retry (bounded).
                    val nc = (remote.pull(profileId, null) as? CloudSyncLogic.Pull.Changed)
                        ?: return CloudSyncOutcome.CONFLICT to fresh.copy(etag = null, pulled = true)
                    val remoteDoc = CloudSyncLogic.parseDocument(nc.document)
                        ?: return CloudSyncOutcome.CONFLICT to fresh
                    val merged = CloudSyncLogic.checked(
                        CloudSyncLogic.mergeDocuments(local, remoteDoc, nowMs, deviceId, !firstSync),
                    ) ?: return CloudSyncOutcome.FAILED to fresh
                    document = merged
                    ifMatch = nc.etag
                    // A 409 on the second push is not pushed again. The newly read etag and
                    // document are cached, so the next pass merges from that view.
                    if (attempt == 1) {
                        return CloudSyncOutcome.CONFLICT to fresh.copy(etag = nc.etag, document = nc.document, pulled = true)
                    }
                }
                CloudSyncLogic.Push.TooLarge, CloudSyncLogic.Push.Rejected ->
                    // An oversized or rejected body is a data problem, not transient.
                    return CloudSyncOutcome.FAILED to fresh.copy(pulled = true)
                CloudSyncLogic.Push.PreconditionRequired -> {
                    // 428: retry once, dropping a blank If-Match.
                    if (attempt == 1) return CloudSyncOutcome.FAILED to fresh.copy(pulled = true)
                    // A non-blank If-Match is sent again unchanged, and a blank one is sent as
                    // none.
                    if (ifMatch.isNullOrBlank()) ifMatch = null
                }
                is CloudSyncLogic.Push.Failed -> when {
                    // 401 on the first push may be retried once if confirmRetry allows it.
                    r.code == 401 ->
                        if (attempt != 0 || !confirmRetry()) return CloudSyncOutcome.UNAUTHORIZED to fresh
                    // Falling out of the when after an allowed 401 repeats the same document and
                    // If-Match on the second attempt.
                    r.code != 429 && r.code != 503 && r.retryAfterMs <= 0L ->
                        return CloudSyncOutcome.FAILED to fresh.copy(pulled = true)
                    // 429 / 503 / Retry-After -> backoff.
                    else -> return CloudSyncOutcome.BACKED_OFF to fresh
                }
            }
            attempt++
        }
        return CloudSyncOutcome.FAILED to fresh
    }
}
