package com.gallera.stream;

/**
 * Formats frame rates, bitrates and durations for display.
 */
public final class TechText {
    private TechText() {
    }

    public static final TechText INSTANCE = new TechText();

    /**
     * Below 1 Mbit/s integer division truncates: 999999 gives "999 kbit/s", 1500000 gives "1.5
     * Mbit/s".
     */
    public String kbps(int bps) {
        return bps <= 0
                ? "?"
                : bps >= 1_000_000
                        ? String.format("%.1f Mbit/s", bps / 1_000_000.0)
                        : (bps / 1000) + " kbit/s";
    }

    /** Whole-number rates print without decimals, others with three. */
    public String fps(float f) {
        if (f <= 0f) return "?";
        // Within 0.01 of a whole number, 29.999 prints "30" but 29.97 prints "29.970".
        if (Math.abs(f - Math.round(f)) < 0.01f) return String.valueOf(Math.round(f));
        return String.format("%.3f", Float.valueOf(f));
    }

    public String secs(long ms) {
        // Negative input prints "0.0 s".
        return String.format("%.1f s", Math.max(0L, ms) / 1000.0);
    }
}
