/*
 * Holds the startup stagger delays and picks the refresh delay. The delay is zero when startup
 * refresh is off or on a first run, and 4000 ms otherwise.
 */
package com.gallera.stream;

/** Pure stagger decision for the startup refresh writers. No I/O. */
public final class StartupLogic {
public static final int $stable = 0;
public static final long CATCHUP_DELAY_MS = 5000;
public static final StartupLogic INSTANCE = new StartupLogic();
public static final long REFRESH_DELAY_MS = 4000;
public static final long SEARCH_INDEX_DELAY_MS = 3000;
public static final long SOURCES_INDEX_DELAY_MS = 2000;
private StartupLogic() {
}
public final long refreshDelayMs(boolean refreshOnStartupEnabled, boolean firstRun) {
    if (!refreshOnStartupEnabled || firstRun) {
        return 0L;
    }
    return 4000L;
}
}
