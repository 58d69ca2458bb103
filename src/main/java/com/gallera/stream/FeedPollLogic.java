/*
 * Decides when each kind of feed fetch is due and how long to back off after the server asks for a
 * pause. The three due checks share one rule: a fetch is due if there was no earlier run, if the
 * clock went backwards, or if the elapsed time reaches the interval.
 */
package com.gallera.stream;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class FeedPollLogic {
    public static final int $stable = 0;
    public static final long CATCHUP_MIN_MS = 1800000;
    public static final long DEFAULT_RETRY_AFTER_S = 120;
    public static final long FULL_MIN_MS = 600000;
    public static final FeedPollLogic INSTANCE = new FeedPollLogic();
    public static final int MAX_ETAG_BODY = 3000000;
    public static final long MAX_RETRY_AFTER_S = 3600;
    public static final long TODAY_MIN_MS = 60000;

    private FeedPollLogic() {
    }

    public static boolean fullDue(long last, long now, long intervalS) {
        // The configured interval is in seconds and is raised to a 10-minute floor. For example,
        // intervalS 300 gives 300000 ms, which is below 600000, so a full fetch waits ten minutes.
        return last <= 0 || now < last || now - last >= Math.max(600000L, intervalS * 1000);
    }

    public static boolean todayDue(long last, long now, long intervalS) {
        return last <= 0 || now < last || now - last >= Math.max(60000L, intervalS * 1000);
    }

    public static boolean catchupDue(long last, long now, boolean firstRun) {
        // Ignores any configured interval and uses a fixed 30 minutes; firstRun forces a fetch
        // whatever the timestamps say.
        return firstRun || last <= 0 || now < last || now - last >= 1800000;
    }

    public static long blockedUntil(long now, String retryAfter) {
        Long seconds;
        long delay;
        if (retryAfter != null) {
            String trimmed = StringsKt.trim((CharSequence) retryAfter).toString();
            if (trimmed != null && (seconds = StringsKt.toLongOrNull(trimmed)) != null) {
                // A numeric value is clamped to 1..3600 s, so "0" waits 1 s and "7200" waits an
                // hour. A null, blank or non-numeric value, such as an HTTP date, falls through to
                // the 120 s default.
                delay = RangesKt.coerceIn(seconds.longValue(), 1L, 3600L);
                return delay * 1000 + now;
            }
        }
        delay = 120;
        return delay * 1000 + now;
    }

    /**
     * True once now reaches the deadline returned by blockedUntil.
     */
    public static boolean mayCall(long now, long until) {
        return now >= until;
    }
}
