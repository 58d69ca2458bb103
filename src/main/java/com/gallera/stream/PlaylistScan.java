/*
 * Holds the result of one playlist scan: a count and a byte total for each string key, plus the
 * total entry count, all read back through plain getters.
 */
package com.gallera.stream;

import androidx.annotation.NonNull;

import java.util.Map;

/** One scan of a playlist's content: per-key counts and byte totals plus the entry count. */
public final class PlaylistScan {

    public static final int $stable = 8;

    private final Map<String, Integer> counts;
    private final Map<String, Long> bytes;
    private final int entries;

    /**
     * Both maps are kept as the objects passed in, not copied, so later changes by the caller show
     * through the getters; null maps are rejected at once.
     */
    public PlaylistScan(@NonNull Map<String, Integer> counts, @NonNull Map<String, Long> bytes, int entries) {
        if (counts == null) throw new NullPointerException("counts");
        if (bytes == null) throw new NullPointerException("bytes");
        this.counts = counts;
        this.bytes = bytes;
        this.entries = entries;
    }

    public final Map<String, Long> getBytes() { return bytes; }
    public final Map<String, Integer> getCounts() { return counts; }
    public final int getEntries() { return entries; }
}
