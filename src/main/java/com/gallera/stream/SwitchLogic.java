package com.gallera.stream;

/**
 * Decides from a known size and the free space whether both parts can be
 * admitted together.
 */
public final class SwitchLogic {
    private SwitchLogic() {
    }

    public static final SwitchLogic INSTANCE = new SwitchLogic();

    /**
     * Multiple of the size that must fit into the free space.
     */
    public static final long FACTOR = 5L;

    /** Fixed headroom in bytes (64 MiB) on top of FACTOR times the size. */
    public static final long RESERVE = 64L * 1024 * 1024;

    /**
     * true → admit both together; false → sequential. Needs a known
     * (positive) size and free space above FACTOR × size + RESERVE.
     */
    public boolean roomForBoth(long sizeBytes, long free) {
        // A size of zero or less means unknown and forces sequential. Example: 100 MiB needs more
        // than 64 + 5 × 100 = 564 MiB free.
        return sizeBytes > 0 && free > RESERVE + FACTOR * sizeBytes;
    }
}
