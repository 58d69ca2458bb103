/*
 * Schedules or cancels one unique periodic background job named playlist_update through
 * WorkManager. apply reads the refresh mode and, when it is 1 to 3 or any stored playlist URL
 * needs a job, enqueues an hourly UpdateWorker that requires a network connection; otherwise it
 * cancels the job.
 */
package com.gallera.stream;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import kotlin.ranges.RangesKt;

public final class Updater {
    public static final int $stable = 0;
    public static final Updater INSTANCE = new Updater();
    /**
     * Enqueue and cancel both use this name, so they act on the same job.
     */
    private static final String NAME = "playlist_update";

    private Updater() {
    }

    /**
     * Any exception thrown while reading settings or calling WorkManager is swallowed, leaving
     * whatever job was scheduled before as it was.
     */
    public static void apply(Context context) {
        try {
            Context app = context.getApplicationContext();
            WorkManager wm = WorkManager.getInstance(app);
            int mode = General.INSTANCE.getRefreshMode();
            // Mode 0 or 4 and above falls through to the per-playlist check.
            if (mode >= 1 && mode < 4
                    || PlaylistRefresh.INSTANCE.anyNeedsJob(context, PlaylistStore.INSTANCE.allUrls(context))) {
                // Hourly periodic work, flex clamped to between 5 minutes and 1 hour.
                // 3600000 coerced into [300000, 3600000] stays 3600000, so the flex window covers
                // the whole hour.
                long flex = RangesKt.coerceIn(3600000L, 300000L, 3600000L);
                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateWorker.class,
                        3600000L, TimeUnit.MILLISECONDS, flex, TimeUnit.MILLISECONDS).setConstraints(constraints).build();
                // With UPDATE, a job already enqueued under this name has its request updated
                // rather than being replaced by a fresh one.
                wm.enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.UPDATE, request);
                return;
            }
            // Reached when neither condition holds.
            wm.cancelUniqueWork(NAME);
        } catch (Exception e) {
        }
    }
}
