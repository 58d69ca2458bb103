package com.gallera.stream;


/**
 * Maps a tap position across the width to an absolute seek target, kept at
 * least one second before the end; -1 when width or duration is unknown.
 */
public final class TapSeekLogic {
    private TapSeekLogic() {
    }

    public static final TapSeekLogic INSTANCE = new TapSeekLogic();

    public long target(float tapX, int width, long duration) {
        if (duration <= 0 || width <= 0) return -1;
        // Clamps the fraction to 0..1, so taps outside the width map to the start or the end.
        float frac = Math.max(0f, Math.min(1f, (float) tapX / width));
        long t = (long) (duration * frac);
        // Example: duration 60000 ms, tap at the right edge gives 60000, capped to 59000.
        // Durations under 1000 ms give 0.
        return Math.min(t, Math.max(0, duration - 1000));
    }
}
