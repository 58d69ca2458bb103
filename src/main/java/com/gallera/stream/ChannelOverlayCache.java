/*
 * Holds two process-wide single-slot LastResults caches, one of items by id and one of item lists
 * by group key. clear empties both in one call.
 */
package com.gallera.stream;

import java.util.List;
import java.util.Map;

/* In-memory cache of the channel overlay's lookup maps. */
public final class ChannelOverlayCache {

    public static final ChannelOverlayCache INSTANCE = new ChannelOverlayCache();

    private static final LastResults<Map<String, Item>> byId = new LastResults<>(1);
    private static final LastResults<Map<String, List<Item>>> groups = new LastResults<>(1);

    public final LastResults<Map<String, Item>> getById() {
        return byId;
    }

    public final LastResults<Map<String, List<Item>>> getGroups() {
        return groups;
    }

    private ChannelOverlayCache() {}

    public final void clear() {
        byId.clear();
        groups.clear();
    }
}
