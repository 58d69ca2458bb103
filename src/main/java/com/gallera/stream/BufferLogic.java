package com.gallera.stream;

import kotlin.jvm.internal.Intrinsics;


public final class BufferLogic {

    public static final BufferLogic INSTANCE = new BufferLogic();

    public static final long CLEAN_MS = 2L * 60L * 1000L;
    public static final int RELAX_AFTER = 5;

    private BufferLogic() {}

    /* Multiplies the buffer durations by (slowTier + 1), adds fixed offsets to the
    playback thresholds and scales the byte cap up to 64 MiB. */
    public static int[] scale(int[] values, int slowTier) {
        Intrinsics.checkNotNullParameter(values, "values");
        // Returns the same array, not a copy, when there is no slow tier.
        if (slowTier <= 0) return values;

        // With slowTier 1 the factor is 2, and the two thresholds gain 2000 and 4000.
        int factor = slowTier + 1;
        int maxBytes = values[4];
        // A non-positive cap is kept as is; multiplying in long keeps the product from overflowing
        // int before the 64 MiB cap.
        if (maxBytes > 0) {
            maxBytes = (int) Math.min((long) maxBytes * factor, 64L * 1024L * 1024L);
        }

        // values must hold at least five entries.
        return new int[] {
            values[0] * factor,
            values[1] * factor,
            values[2] + slowTier * 2000,
            values[3] + slowTier * 4000,
            maxBytes,
        };
    }

    /* Returns {tier, cleanCount}: after RELAX_AFTER clean playbacks in a row the
    tier drops by one and the count restarts. */
    public static int[] afterPlayback(int key, int tier, int store, boolean healthy) {
        // A nonzero key or a tier of zero or less resets the clean count; a negative tier comes
        // back as 0.
        if (key != 0 || tier <= 0) return new int[] {tier < 0 ? 0 : tier, 0};
        // An unhealthy playback leaves both tier and count unchanged.
        if (!healthy) return new int[] {tier, store};
        // With store 4, the fifth clean playback lowers the tier and restarts the count.
        if (store + 1 >= RELAX_AFTER) return new int[] {tier - 1, 0};
        return new int[] {tier, store + 1};
    }

    /* Raises a positive limit to 12% of the given budget, capped at 64 MiB. */
    public static int byteLimit(int bytesPerSecond, long defaultLimit) {
        // Zero or negative limits pass through unchanged.
        if (bytesPerSecond <= 0) return bytesPerSecond;
        // Dividing first drops the remainder: a budget of 50,000,099 gives 500,000 * 12 =
        // 6,000,000.
        long window = defaultLimit / 100L * 12L;
        // Never lowers the given limit.
        return (int) Math.max(bytesPerSecond, Math.min(window, 64L * 1024L * 1024L));
    }

    /* Increments the tier when key is 0, capped at 2. */
    public static int bump(int key, int observed) {
        // For a nonzero key the increment is short-circuited and observed comes back unchanged;
        // with key 0, observed 2 becomes 3 and is capped to 2.
        if (key != 0 || ++observed <= 2) return observed;
        return 2;
    }

    public static boolean isClean(long watchingSince, long now, boolean stalling) {
        // A watchingSince of zero or less never counts as clean; otherwise two full minutes
        // without stalling are needed.
        return watchingSince > 0L && !stalling && now - watchingSince >= CLEAN_MS;
    }

    /**
     * Stored 0 uses the measured level clamped to 0..2; stored 1 gives 0, stored 2 gives 1, and
     * any other value gives 2.
     */
    public static int level(int stored, int measured) {
        if (stored == 0) return Math.max(0, Math.min(2, measured));
        if (stored == 1) return 0;
        if (stored != 2) return 2;
        return 1;
    }
}
