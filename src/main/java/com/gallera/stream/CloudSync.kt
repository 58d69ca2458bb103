/*
 * Keeps per-profile documents in step with a remote store. After start runs, a periodic loop and
 * the delayed runs scheduled by noteChange both call syncAll, which exports each profile and hands
 * it, with its cached push state, to CloudSyncEngine. restoreAll works the other way: it lists
 * remote documents and applies each one to a local profile. Both entry points hold the same mutex,
 * so a sync and a restore never overlap. When no token is stored, or a request is rejected, reauth
 * builds a new session from the saved playlist URL.
 */
package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

object CloudSync {
    /**
     * SupervisorJob stops a failed child from cancelling the scope, so the periodic loop survives
     * a failing debounced run; each run is also wrapped in runCatching.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Mutex()
    /**
     * Volatile so that a start on one thread is seen by noteChange on another; until start runs,
     * noteChange does nothing.
     */
    @Volatile private var started = false
    /**
     * Holds the pending delayed run so the next noteChange can cancel and replace it.
     */
    private var debounce: Job? = null

    fun available(): Boolean {
        if (!SiteConfig.configured) return false
        val snap = SiteConfig.snapshot
        return snap != null && snap.cloudSync
    }

    fun enabled(context: Context): Boolean =
        available() && CloudSyncSession.INSTANCE.isUserEnabled(context)

    fun noteChange(context: Context) {
        // Each call cancels the pending run and restarts the 90-second wait, so a burst of changes
        // ending at time t gives one sync at about t+90 s.
        if (!started || !enabled(context)) return
        // The application context is kept because the coroutine outlives the caller.
        val app = context.applicationContext
        debounce?.cancel()
        debounce = scope.launch {
            delay(90_000)
            runCatching { syncAll(app) }
        }
    }

    fun rememberSession(context: Context, session: SiteConfig.Session, username: String) {
        CloudSyncSession.INSTANCE.save(context, session, username)
    }

    /**
     * Returns the number of restored profiles, or -1 when cloud sync is unavailable,
     * -2 when unauthorized, -3 when backed off and -4 when the feature is off.
     */
    suspend fun restoreAll(context: Context): Int {
        lock.lock()
        try {
            if (!available()) return -1
            if (!ensureSession(context)) return -2
            val client = CloudSyncClient { CloudSyncSession.INSTANCE.token(context) }
            // An insertion-ordered set merges listed ids with p1..p4 without duplicates.
            val ids = linkedSetOf("default")
            when (val listed = client.list()) {
                is CloudSyncLogic.ListResult.Ok -> for (info in listed.profiles) ids += CloudSyncLogic.safeProfile(info.id)
                CloudSyncLogic.ListResult.FeatureOff -> return -4
                is CloudSyncLogic.ListResult.Failed -> if (listed.code == 429) return -3
            }
            for (i in 1..4) ids += "p$i"
            var applied = 0
            // "default" is restored first
            for (name in ids.sortedBy { it != "default" }) {
                val outcome = CloudSyncEngine.restoreDocument(client, name) { reauth(context) }
                if (outcome.first == CloudSyncOutcome.UNAUTHORIZED) return -2
                if (outcome.first == CloudSyncOutcome.BACKED_OFF) return -3
                // Documents that are missing or fail to parse are skipped and not counted.
                val doc = outcome.second?.let(CloudSyncLogic::parseDocument) ?: continue
                val pid = CloudSyncLogic.parseDocumentName(name) ?: continue
                if (CloudSyncIO.apply(context, pid, doc, true)) applied++
            }
            return applied
        } finally {
            lock.unlock()
        }
    }

    fun start(context: Context) {
        if (started) return
        started = true
        val app = context.applicationContext
        scope.launch {
            // The first sync runs 15 s after start, then every 15 minutes until the scope is
            // cancelled.
            delay(15_000)
            runCatching { syncAll(app) }
            while (isActive) {
                delay(900_000)
                runCatching { syncAll(app) }
            }
        }
    }

    suspend fun syncAll(context: Context): CloudSyncOutcome {
        lock.lock()
        try {
            if (!enabled(context)) return CloudSyncOutcome.SKIPPED
            if (!ensureSession(context)) return CloudSyncOutcome.UNAUTHORIZED
            // Without an account key the per-account cache cannot be addressed.
            val accountKey = CloudSyncSession.INSTANCE.accountKey(context) ?: return CloudSyncOutcome.UNAUTHORIZED
            val client = CloudSyncClient { CloudSyncSession.INSTANCE.token(context) }
            val listed = client.list()
            if (listed == CloudSyncLogic.ListResult.FeatureOff) return CloudSyncOutcome.FEATURE_OFF
            if (listed is CloudSyncLogic.ListResult.Failed) {
                when {
                    // After a successful reauth the loop continues. Failures with another code and
                    // no retry hint also go on to the per-profile sync.
                    listed.code == 401 -> if (!reauth(context)) return CloudSyncOutcome.UNAUTHORIZED
                    listed.code == 429 || listed.retryAfterMs > 0 -> return CloudSyncOutcome.BACKED_OFF
                }
            }
            val store = CloudSyncStore(context)
            Profiles.init(context)
            val deviceName = Backup.deviceName()
            val now = System.currentTimeMillis()
            // Starts at SKIPPED and can only become SAVED, so the result is SAVED if at least one
            // profile saved.
            var worst = CloudSyncOutcome.SKIPPED
            for (profile in Profiles.list.toList()) {
                val name = CloudSyncLogic.documentName(profile.id)
                val doc = CloudSyncIO.export(context, profile.id, now, deviceName) ?: continue
                val cache = store.read(accountKey, name)
                // A zero lastPushMs marks a profile that was never pushed for this account.
                val first = cache.lastPushMs == 0L
                val result = CloudSyncEngine.syncProfile(client, name, doc, cache, now, deviceName, first) {
                    reauth(context)
                }
                // The cache is written before the outcome is checked, so the engine's state is
                // kept even when the loop returns early.
                store.write(accountKey, name, result.second)
                when (result.first) {
                    CloudSyncOutcome.BACKED_OFF, CloudSyncOutcome.UNAUTHORIZED, CloudSyncOutcome.FEATURE_OFF ->
                        return result.first
                    CloudSyncOutcome.SAVED -> worst = CloudSyncOutcome.SAVED
                    else -> Unit
                }
            }
            return worst
        } finally {
            lock.unlock()
        }
    }

    private suspend fun ensureSession(context: Context): Boolean {
        // Any stored token counts as a session here. Rejections are handled later through the 401
        // paths.
        if (CloudSyncSession.INSTANCE.token(context) != null) return true
        return reauth(context)
    }

    internal suspend fun reauth(context: Context): Boolean {
        val url = PlaylistStore.savedUrl(context) ?: return false
        val creds = CloudSyncLogic.xtreamCredentials(url) ?: return false
        // Each missing piece, or a failed auth Result, yields false instead of throwing.
        val session = SiteConfig.authXtream(context, creds.first, creds.second).getOrNull() ?: return false
        CloudSyncSession.INSTANCE.save(context, session, creds.first)
        return true
    }
}
