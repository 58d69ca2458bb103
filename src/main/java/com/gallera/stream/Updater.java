package com.gallera.stream;

import android.content.Context;

import androidx.room.TransactionExecutor;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest$Builder;
import androidx.work.PeriodicWorkRequest;
import androidx.work.SystemClock;
import androidx.work.WorkRequest$Builder;
import androidx.work.Worker$startWork$1;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.CancelWorkRunnable$forId$1;
import androidx.work.impl.utils.NetworkRequestCompat;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import okhttp3.Dispatcher;
import okhttp3.RequestBody;

public final class Updater {
    public static final int $stable = 0;
    public static final Updater INSTANCE = new Updater();
    private static final String NAME = "playlist_update";

    private Updater() {
    }

    /**
     * Schedules or cancels the unique "playlist_update" work. Any exception is swallowed, so
     * callers never see a failure here.
     */
    public static void apply(Context context) {
        try {
            Context app = context.getApplicationContext();
            WorkManagerImpl wm = WorkManagerImpl.getInstance$1(app);
            TaskExecutor taskExecutor = wm.mWorkTaskExecutor;
            Configuration cfg = wm.mConfiguration;
            int mode = General.INSTANCE.getRefreshMode();
            // Refresh modes 1 to 3 always schedule. Any other mode schedules only if some stored
            // playlist still needs the job.
            if (mode >= 1 && mode < 4
                    || PlaylistRefresh.INSTANCE.anyNeedsJob(context, PlaylistStore.INSTANCE.allUrls(context))) {
                // Hourly periodic work, flex clamped to between 5 minutes and 1 hour.
                WorkRequest$Builder builder = new OneTimeWorkRequest$Builder(UpdateWorker.class, (byte) 1);
                WorkSpec workSpec = (WorkSpec) builder.workSpec;
                workSpec.intervalDuration = 3600000L;
                // 3600000 coerced into [300000, 3600000] stays 3600000, so the flex window covers
                // the whole hour.
                workSpec.flexDuration = RequestBody.coerceIn(3600000L, 300000L, 3600000L);
                LinkedHashSet set = new LinkedHashSet<>();
                NetworkRequestCompat networkRequest = new NetworkRequestCompat(null);
                Set triggers = CollectionsKt.toSet(set);
                Constraints constraints = new Constraints(networkRequest, 2, false, false, false, false, -1L, -1L,
                        triggers);
                ((WorkSpec) builder.workSpec).constraints = constraints;
                PeriodicWorkRequest request = (PeriodicWorkRequest) builder.build();
                SystemClock tracer = (SystemClock) cfg.tracer;
                TransactionExecutor serialExecutor = (TransactionExecutor) ((Dispatcher) taskExecutor).executorServiceOrNull;
                // Enqueued asynchronously, so the work is not yet registered when apply returns.
                MathKt.launchOperation(tracer, "enqueueUniquePeriodic_playlist_update", serialExecutor,
                        new CancelWorkRunnable$forId$1(wm, request, (byte) 1));
                return;
            }
            SystemClock tracer = (SystemClock) cfg.tracer;
            TransactionExecutor serialExecutor = (TransactionExecutor) ((Dispatcher) taskExecutor).executorServiceOrNull;
            // With no reason to refresh, any existing work under this name is cancelled.
            MathKt.launchOperation(tracer, "CancelWorkByName_playlist_update", serialExecutor,
                    new Worker$startWork$1(wm, (byte) 6));
        } catch (Exception e) {
        }
    }
}
