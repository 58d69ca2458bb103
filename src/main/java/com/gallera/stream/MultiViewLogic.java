package com.gallera.stream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Pure multi-view (split-screen) rules, no Android.
 */
public final class MultiViewLogic {

    public static final MultiViewLogic INSTANCE = new MultiViewLogic();

    private MultiViewLogic() {}

    /** Millisecond gap between starting consecutive slots. */
    public static final long START_STEP_MS = 400;

    /** Number of slots. */
    public static final int SLOTS = 4;

    /** Layout indices. */
    public static final int GRID = 0;
    public static final int BIG = 1;
    public static final int GRID4 = 2;

    /** Visible tile count per layout. GRID shows 2, BIG shows 2, GRID4 shows 4. */
    public static int visibleTiles(int layout) {
        // GRID and BIG both show two tiles; any index other than GRID4, including an unknown one,
        // also gets 2.
        return layout == GRID4 ? 4 : 2;
    }

    /** Human-readable labels for the layout picker. Order matches the layout indices. */
    public static final List<String> LAYOUT_NAMES = CollectionsKt.listOf(
            "Two equal tiles",
            "One large, one small",
            "Four in a grid"
    );

    public List<String> getLAYOUT_NAMES() {
        return LAYOUT_NAMES;
    }

    /**
     * Channel list → per-slot start channels. Ids from both id lists resolve
     * first (in order, unknown ones dropped, each channel once), then the
     * rest fills from the head of the channel list up to [SLOTS]. Returns up
     * to four channels.
     */
    public static List<Item> startChannels(List<Item> channels, List<String> saved, List<String> picks) {
        Map<String, Item> byId = new LinkedHashMap<>();
        // A later channel with a repeated id overwrites the earlier one, so that id resolves to
        // the last such channel.
        for (Item c : channels) byId.put(c.getId(), c);

        Map<String, Item> result = new LinkedHashMap<>();
        // Saved ids come before picks, so saved channels take the earlier slots. putIfAbsent keeps
        // the first position of an id seen twice.
        for (String id : CollectionsKt.plus(saved, picks)) {
            Item it = byId.get(id);
            if (it != null) result.putIfAbsent(it.getId(), it);
        }
        for (Item c : channels) {
            // Filling stops at SLOTS. If saved and picks already resolved more than SLOTS, nothing
            // is added here. For example, 5 resolved ids are trimmed to 4 by the take below.
            if (result.size() >= SLOTS) break;
            result.putIfAbsent(c.getId(), c);
        }
        // Only the first SLOTS of the collected values, in insertion order.
        List<Item> all = new ArrayList<>(result.values());
        return CollectionsKt.take(all, SLOTS);
    }
}
