/*
 * Stateless decision helpers for retrying loads and for showing hints, driven only by the fixed
 * retry schedule.
 */
package com.gallera.stream;

public final class VodGuardLogic {
    public static final VodGuardLogic INSTANCE = new VodGuardLogic();
    public static final int $stable = 8;
    /**
     * Automatic retry delays by attempt index: 30 s, 2 min and 10 min.
     */
    private static final long[] RETRY_MS = {30000, 120000, 600000};

    private VodGuardLogic() {
    }

    public final boolean needsRetry(boolean error, boolean timedOut, boolean cancelled) {
        // A cancelled load never retries, even when it also failed.
        return !cancelled && (error || timedOut);
    }

    /**
     * Attempts outside 0 to 2 give 0; for example, attempt 2 gives 600000 and attempt 3 gives 0.
     */
    public final long retryDelayMs(int attempt) {
        long delay = 0;
        if (attempt >= 0) {
            long[] delays = RETRY_MS;
            if (attempt < delays.length) {
                delay = delays[attempt];
            }
        }
        return delay;
    }

    /**
     * True for attempts 0 to 2 only, since a zero delay marks the end of the schedule.
     */
    public final boolean hasMoreAutoRetries(int attempt) {
        return retryDelayMs(attempt) > 0;
    }

    public final boolean missing(boolean hasId, int fails, boolean cached) {
        return hasId && fails == 0 && !cached;
    }

    public final boolean showNoVodHint(boolean loading, String roomId, boolean hasEnriched) {
        return !loading && roomId == null && !hasEnriched;
    }
}
