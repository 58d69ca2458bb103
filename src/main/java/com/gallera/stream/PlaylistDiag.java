/*
 * Diagnostic helpers for playlist loading. log writes tagged info lines to the Android log.
 * summary condenses a parsed item list into counts per kind and the alphabetical range of live
 * group names.
 */
package com.gallera.stream;

import android.util.Log;

import java.util.HashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class PlaylistDiag {
    public static final int $stable = 0;
    public static final PlaylistDiag INSTANCE = new PlaylistDiag();
    public static final String TAG = "VORTEX-PL";

    private PlaylistDiag() {
    }

    public final void log(String event, String message) {
        // Any failure while logging is swallowed, so a diagnostic call cannot throw into its
        // caller.
        try {
            Log.i(TAG, event + ": " + message);
        } catch (Throwable ignored) {
        }
    }

    public final String summary(List<Item> items) {
        int live = 0;
        int movies = 0;
        int series = 0;
        // A set, so each live group counts once however many channels share it.
        HashSet<String> liveGroups = new HashSet<>();
        for (Item item : items) {
            Kind kind = item.getKind();
            if (kind == Kind.LIVE) {
                live++;
                liveGroups.add(item.getGroup());
            } else if (kind == Kind.MOVIE) {
                movies++;
            } else {
                if (kind != Kind.SERIES) {
                    // Reached for a null kind or one outside LIVE, MOVIE and SERIES, which aborts
                    // the whole summary.
                    throw new NoWhenBranchMatchedException();
                }
                series++;
            }
        }
        // The list is sorted so first and last are the alphabetically smallest and largest live
        // group names; both print as empty quotes when there are no live items.
        List<String> groups = CollectionsKt.sorted(liveGroups);
        int size = liveGroups.size();
        String first = CollectionsKt.firstOrNull(groups);
        if (first == null) {
            first = "";
        }
        String last = CollectionsKt.lastOrNull(groups);
        return "live=" + live + " movies=" + movies + " series=" + series + " liveCategories=" + size + " first=\"" + first + "\" last=\"" + (last != null ? last : "") + "\"";
    }
}
