package com.gallera.stream;

import java.util.List;
import java.util.Map;

/** Single-slot caches for the Live channel list and the maps derived from it. */
public final class LiveListCache {
    public static final LiveListCache INSTANCE = new LiveListCache();
    private LiveListCache() {}

    public LastResults<List<Item>> getLive() { return live; }

    /**
     * Capacity 1: each cache keeps only its most recent result.
     */
    private static final LastResults<List<Item>> live = new LastResults<List<Item>>(1);

    /** Category -> items map. */
    public LastResults<Map<String, List<Item>>> getGroups() { return groups; }

    private static final LastResults<Map<String, List<Item>>> groups = new LastResults<Map<String, List<Item>>>(1);

    /** Id -> item map. */
    public LastResults<Map<String, Item>> getById() { return byId; }

    private static final LastResults<Map<String, Item>> byId = new LastResults<Map<String, Item>>(1);

    /** Clears all three caches (live + groups + byId). */
    public void clear() {
        // groups and byId are derived from the live list. Clearing all three together keeps the
        // maps from describing a list that is no longer cached.
        live.clear();
        groups.clear();
        byId.clear();
    }
}
