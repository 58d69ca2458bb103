package com.gallera.stream;

import kotlin.Pair;

/** Validates a skip segment (intro, recap or credits) and clamps it to the episode runtime. */
public final class SegLogic {
    private SegLogic() {}
    public static final SegLogic INSTANCE = new SegLogic();

    public static final int INTRO = 0;
    public static final int RECAP = 1;
    public static final int CREDITS = 2;

    /** Clean one segment into a (startMs, endMs) pair, or null to drop it. [durMs] is the
     *  episode runtime (0 or less when unknown). */
    public final Pair<Long, Long> clean(int type, Long st, Long en, long durMs) {
        // An unknown runtime gets a large bound, quartered so that dur + 5000 cannot overflow.
        final long dur = durMs > 0L ? durMs : Long.MAX_VALUE / 4;
        if (type == INTRO || type == RECAP) {
            if (en == null) return null;
            final long start = st != null ? st : 0L;
            final long len = en - start;
            final long maxLen = type == INTRO ? 180_000L : 240_000L;
            // For example, an intro from 10,000 to 200,000 ms lasts 190 s, which is over the 180 s
            // cap, so it is dropped.
            if (len < 5_000L || len > maxLen) return null;
            if (en > dur + 5_000L) return null;
            // For a 3,600,000 ms episode, an intro must start by 1,800,000 ms and a recap by
            // 1,260,000 ms.
            if (durMs > 0L && start > (type == INTRO ? durMs * 0.5 : durMs * 0.35)) return null;
            return new Pair<Long, Long>(start, Math.min(en, dur));
        }
        if (type == CREDITS) {
            if (st == null) return null;
            final long end = (en != null) ? en : dur;
            if (end - st < 5_000L) return null;
            // Credits must start within the last quarter of a known runtime; a missing end runs to
            // the runtime.
            if (durMs > 0L && (st < durMs * 0.75 || st >= durMs)) return null;
            return new Pair<Long, Long>(st, Math.min(end, dur));
        }
        return null;
    }
}
