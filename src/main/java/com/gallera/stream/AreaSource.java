package com.gallera.stream;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** Per-section choice of which playlists feed the movie and series sections. */
public final class AreaSource {
    private static final String PREFS = "gallera_section";
    private static boolean loaded;
    public static final AreaSource INSTANCE = new AreaSource();
    private static final MutableIntState versionState = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
    private static final Set<Integer> NO_SOURCE = SetsKt.setOf(-1);
    private static final HashMap<Integer, Set<Integer>> keys = new HashMap<>();
    public static final int $stable;

    static {
        $stable = 8;
    }

    private AreaSource() {}

    /** Reads the stored selections for sections 1 to 3 once; an unreadable entry decodes from null. */
    private final void load(Context context) {
        if (!loaded) {
            loaded = true;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
            for (int section = 1; section < 4; section++) {
                String stored;
                try {
                    stored = prefs.getString("sec_" + section, null);
                } catch (Throwable e) {
                    stored = null;
                }
                keys.put(section, SectionSourceLogic.INSTANCE.decode(stored));
            }
        }
    }

    private final void setVersion(int v) {
        versionState.setIntValue(v);
    }

    /**
     * Keeps the items of [section]'s kind that a source in [keys] owns, swapping in a twin from one of
     * those sources where the item itself isn't owned, and drops repeated ids. Items of other kinds pass
     * through; an empty [keys] or a section other than 1 or 2 returns the list unchanged.
     */
    public final List<Item> filter(List<Item> list, int section, Set<Integer> keys) {
        if (!keys.isEmpty() && 1 <= section && section < 3) {
            Kind kind = section == 1 ? Kind.MOVIE : Kind.SERIES;
            HashSet<String> seen = new HashSet<>();
            ArrayList<Item> result = new ArrayList<>();
            for (Item item : list) {
                Item shown = item;
                if (item.getKind() == kind) {
                    boolean owned = false;
                    for (int key : keys) {
                        if (PlaylistStore.INSTANCE.inSource(item, key)) {
                            owned = true;
                            break;
                        }
                    }
                    if (!owned) {
                        shown = null;
                        for (int key : keys) {
                            Item twin = PlaylistStore.INSTANCE.twin(item, key);
                            if (twin != null) {
                                shown = twin;
                                break;
                            }
                        }
                    }
                    if (shown == null || !seen.add(shown.getId())) {
                        shown = null;
                    }
                }
                if (shown != null) {
                    result.add(shown);
                }
            }
            return result;
        }
        return list;
    }

    public final Set<Integer> getNO_SOURCE() {
        return NO_SOURCE;
    }

    /** Bumped on every selection change so composition that reads it recomposes. */
    public final int getVersion() {
        return versionState.getIntValue();
    }

    /**
     * Stores one section's selection from the picker row at [position] among the shown playlists;
     * a negative or unknown position selects all sources.
     */
    public final void selectSource(Context c, int section, int position) {
        String url;
        if (position < 0) {
            url = null;
        } else {
            url = CollectionsKt.getOrNull(PlaylistStore.INSTANCE.shownUrls(c), position);
        }
        setKeys(c, section,
                url == null ? SetsKt.<Integer>emptySet() : SetsKt.setOf(Integer.valueOf(PlaylistStore.INSTANCE.key(url))));
    }

    /** The stored source keys for [section]; empty when nothing was chosen. */
    public final Set<Integer> selectedKeys(Context c, int section) {
        load(c);
        Set<Integer> set = keys.get(section);
        return set == null ? SetsKt.<Integer>emptySet() : set;
    }

    /** Stores [set] for [section]; saving is best effort and a failure is ignored. */
    public final void setKeys(Context c, int section, Set<Integer> set) {
        load(c);
        keys.put(section, set);
        try {
            c.getSharedPreferences(PREFS, 0).edit()
                    .putString("sec_" + section, SectionSourceLogic.INSTANCE.encode((Collection) set)).apply();
        } catch (Throwable e) {}
        setVersion(getVersion() + 1);
    }

    /**
     * The indices of the shown playlists that feed [section]. [NO_SOURCE] when "none" was chosen; empty,
     * meaning all, when there are fewer than two sources, nothing is selected, the shown list is out of
     * step with the source names, or the selection covers every playlist.
     */
    public final Set<Integer> sources(Context c, int section) {
        Set<Integer> selected = selectedKeys(c, section);
        if (SectionSourceLogic.INSTANCE.isNone(selected)) {
            return NO_SOURCE;
        }
        PlaylistStore store = PlaylistStore.INSTANCE;
        int size = store.getSourceNames().size();
        Set<Integer> all = SetsKt.emptySet();
        if (size < 2) {
            return all;
        }
        if (selected.isEmpty()) {
            return all;
        }
        List<String> urls = store.shownUrls(c);
        if (urls.size() != store.getSourceNames().size()) {
            return all;
        }
        ArrayList<Integer> modes = new ArrayList<>(urls.size());
        for (String url : urls) {
            modes.add(PlaylistMode.INSTANCE.get(c, url));
        }
        Collection<Integer> picked = new ArrayList<>();
        for (int index : CollectionsKt.getIndices(urls)) {
            if (selected.contains(PlaylistStore.INSTANCE.key(urls.get(index)))) {
                picked.add(index);
            }
        }
        Set<Integer> effective = SectionSourceLogic.INSTANCE.effective(modes, section, CollectionsKt.toSet(picked));
        if (effective.size() >= urls.size()) {
            return all;
        }
        return effective;
    }
}
