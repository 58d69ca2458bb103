package com.gallera.stream

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Refreshes the saved playlist in the background when a refresh is due,
 * then the other sources that are due.
 */
class UpdateWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext
        // Setup runs here because the worker can start when no screen has done it yet.
        General.init(app)
        AppDns.init(app)
        Config.init(app)
        // Taken once, so the due check uses one moment.
        val starting = System.currentTimeMillis()
        val saved = PlaylistStore.savedUrl(app) ?: return Result.success()
        // Never swap the data under a stream that is running.
        if (AppNav.playing) return Result.success()

        val push = PlaylistRefresh.INSTANCE.effective(app, saved)
        val last = PlaylistRefresh.INSTANCE.lastFor(app, saved)
        if (SettingsLogic.refreshDue(push, last, starting, General.zone())) {
            val ok = if (!PlaylistStore.hasData) {
                // Without loaded data only the cache is refreshed, including the extra sources.
                val gotIt = PlaylistStore.refreshCacheOnly(app, saved)
                // Extra sources are refreshed only after the main one succeeded. One failing extra
                // does not stop the rest.
                if (gotIt) PlaylistStore.extraUrls(app).forEach {
                    runCatching { PlaylistStore.refreshCacheOnly(app, it) }
                }
                gotIt
            } else {
                val data = PlaylistStore
                // A load that returns true but leaves an error set still counts as failed.
                data.load(app, saved, false, backfill = false) && data.error == null
            }
            // A failed fetch does not move the refresh time.
            if (ok) PlaylistRefresh.INSTANCE.markFor(app, saved)
        }
        // The other sources that are due; errors are ignored.
        runCatching { PlaylistStore.refreshOthersDue(app) }
        // Always success, so WorkManager never retries and a failure waits for the next scheduled
        // run.
        return Result.success()
    }
}
