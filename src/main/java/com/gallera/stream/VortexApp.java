/*
 * Application subclass that installs four process-wide helpers, AppNetwork, CrashLog, CrashGuard
 * and Mem, in that order when the process starts.
 */
package com.gallera.stream;

import android.app.Application;

public final class VortexApp extends Application {
    public static final int $stable = 8;

    @Override
    public void onCreate() {
        super.onCreate();
        AppNetwork.INSTANCE.install(this);
        CrashLog.INSTANCE.install(this);
        CrashGuard.INSTANCE.install(this);
        Mem.INSTANCE.install(this);
    }
}
