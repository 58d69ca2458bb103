/*
 * Stores, for each playlist address, which part of the playlist to show: all, live only, or movies
 * and series only. The choice is kept in shared preferences and applied to item lists and string
 * tag sets. Keys come from the normalized address, so forms that differ only in surrounding
 * whitespace share a mode. Every set also bumps a Compose int state, so UI that reads getVersion
 * recomposes after a change.
 */
package com.gallera.stream;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class PlaylistMode {
    public static final PlaylistMode INSTANCE = new PlaylistMode();
    public static final int ALL = 0;
    public static final int LIVE_ONLY = 1;
    public static final int VOD_ONLY = 2;
    public static final int $stable = 8;
    private static final List<String> labels = CollectionsKt.listOf(new String[]{"Live TV + movies & series", "Live TV only", "Movies & series only"});
    /**
     * Read by getVersion and increased by set; because it is snapshot state, composables that read
     * it recompose whenever any mode is set.
     */
    private static final MutableIntState version = SnapshotIntStateKt.mutableIntStateOf(0);

    private PlaylistMode() {
    }

    // Preference key derived from the normalized playlist address.
    private final String key(String url) {
        PlaylistLogic playlistLogic = PlaylistLogic.INSTANCE;
        String normalizeUrl = playlistLogic.normalizeUrl(url);
        if (normalizeUrl == null) {
            normalizeUrl = StringsKt.trim((CharSequence) url).toString();
        }
        // Only the hash is kept, so two addresses with the same String hash share one mode.
        return "m_" + normalizeUrl.hashCode();
    }

    private final SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("gallera_plmode", 0);
    }

    public final List<Item> filter(Context ctx, String url, List<Item> items) {
        int i = get(ctx, url);
        // 1 (LIVE_ONLY) keeps live items and 2 (VOD_ONLY) keeps all the rest; 0 returns the input
        // list itself, not a copy.
        if (i == 1) {
            List<Item> arrayList = new ArrayList<>();
            for (Item item : items) {
                if (item.getKind() == Kind.LIVE) {
                    arrayList.add(item);
                }
            }
            return arrayList;
        }
        if (i != 2) {
            return items;
        }
        List<Item> arrayList2 = new ArrayList<>();
        for (Item item : items) {
            if (item.getKind() != Kind.LIVE) {
                arrayList2.add(item);
            }
        }
        return arrayList2;
    }

    public final int get(Context ctx, String url) {
        // Stored values outside 0..2 are clamped, e.g. a stored 5 reads as 2, and a missing entry
        // reads as ALL.
        return RangesKt.coerceIn(prefs(ctx).getInt(key(url), 0), 0, 2);
    }

    public final List<String> getLabels() {
        return labels;
    }

    public final int getVersion() {
        return version.getIntValue();
    }

    public final void set(Context ctx, String url, int mode) {
        prefs(ctx).edit().putInt(key(url), RangesKt.coerceIn(mode, 0, 2)).apply();
        // The version is bumped after the write is queued, so observers that re-read get see the
        // new mode.
        version.setIntValue(getVersion() + 1);
    }

    public final Set<String> withMode(Context ctx, String url, Set<String> base) {
        int i = get(ctx, url);
        // Live-only adds "~vod" and VOD-only adds "~live", while ALL leaves base as is; "~merge"
        // is added on top when season merging is enabled.
        Set<String> set = i != 1 ? i != 2 ? base : SetsKt.plus((Set<? extends String>) base, "~live") : SetsKt.plus((Set<? extends String>) base, "~vod");
        return AppSettings.INSTANCE.getMergeSeasons() ? SetsKt.plus((Set<? extends String>) set, "~merge") : set;
    }
}
