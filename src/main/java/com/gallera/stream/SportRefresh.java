package com.gallera.stream;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;


/**
 * One-tap Sport refresh — clears the server-feed cache, marks the Sport data stale, then bumps
 * a tick the screen observes to re-fetch. Rate-limited through {@link SportRefreshLogic}.
 */
public final class SportRefresh {
public static final SportRefresh INSTANCE = new SportRefresh();
public static final int $stable = 8;
private static volatile long lastMs;
/**
 * Snapshot state, so composables reading getTick() recompose when the tick moves.
 */
private static final MutableIntState tickState = SnapshotIntStateKt.mutableIntStateOf(0);

private SportRefresh() {
}

private final void setTick(int v) {
    tickState.setIntValue(v);
}

public final int getTick() {
    return tickState.getIntValue();
}

/**
 * Returns false when SportRefreshLogic refuses. lastMs changes only on an allowed request, so
 * refused taps do not push the window forward.
 */
public final boolean request() {
    long now = System.currentTimeMillis();
    boolean hasLoadedEver;
    try {
        hasLoadedEver = SportFeed.INSTANCE.getHasLoaded();
    } catch (Throwable th) {
        // A failed read counts as "not loaded yet".
        hasLoadedEver = false;
    }
    SportRefreshLogic sportRefreshLogic = SportRefreshLogic.INSTANCE;
    if (!sportRefreshLogic.allowed(lastMs, now, hasLoadedEver)) {
        return false;
    }
    lastMs = now;
    // Each step has its own try so one failing store neither blocks the others nor the tick bump.
    try {
        SportServerFeed.INSTANCE.invalidate();
    } catch (Throwable th2) {
    }
    try {
        SportData.INSTANCE.markStale();
    } catch (Throwable th3) {
    }
    try {
        SportCatchupStore.INSTANCE.markStale();
    } catch (Throwable th4) {
    }
    // The tick is bumped last, so observers re-fetch only after the caches are cleared.
    setTick(getTick() + 1);
    return true;
}
}
