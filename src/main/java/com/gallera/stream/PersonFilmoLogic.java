package com.gallera.stream;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

/**
 * Pure helpers for a person's filmography, no Android, no IO: filter
 * modes, sort, and the in-playlist count.
 */
public final class PersonFilmoLogic {

    public static final PersonFilmoLogic INSTANCE = new PersonFilmoLogic();

    private PersonFilmoLogic() {}

    /**
     * Filmography → sorted list visible under the current filter
     * (0 = both, 1 = movies only, 2 = TV only; any other mode shows
     * nothing). Newest year first, entries without a year last.
     */
    public java.util.List<FilmoEntry> visible(java.util.List<FilmoEntry> filmo, int filterMode) {
        // Filtering happens first. An unknown filterMode gives an empty list, not the full list.
        java.util.ArrayList<FilmoEntry> out = new java.util.ArrayList<>();
        for (FilmoEntry f : filmo) {
            boolean keep;
            if (filterMode == 0) keep = true;
            else if (filterMode == 1) keep = !f.isTv();
            else if (filterMode == 2) keep = f.isTv();
            else keep = false;
            if (keep) out.add(f);
        }
        // sortedWith is stable, so entries with equal years keep their filmography order.
        return CollectionsKt.sortedWith(out, (a, b) -> {
            Integer ya = a.getYear();
            Integer yb = b.getYear();
            // A missing year maps to MIN_VALUE, so it sorts after every real year in this
            // descending order.
            int yaInt = ya != null ? ya : Integer.MIN_VALUE;
            int ybInt = yb != null ? yb : Integer.MIN_VALUE;
            // b vs a (newest year first).
            return ComparisonsKt.compareValues(ybInt, yaInt);
        });
    }

    /** Count of filmography rows that carry a playlist item. */
    public int inPlaylist(java.util.List<FilmoEntry> filmo) {
        // An empty list returns 0 without iterating.
        if (filmo.isEmpty()) return 0;
        int n = 0;
        for (FilmoEntry f : filmo) {
            // Only rows with a non-null item count. The ++n < 0 check raises on int overflow
            // instead of returning a negative count.
            if (f.getItem() != null && ++n < 0) CollectionsKt.throwCountOverflow();
        }
        return n;
    }
}
