package com.gallera.stream;

import java.util.List;

import kotlin.Pair;

/** Caches the search index and the word suggester built from the catalogue list, keyed by
 *  list identity: a different list instance rebuilds them. */
public final class SearchCache {
    private SearchCache() {}

    public static final SearchCache INSTANCE = new SearchCache();

    private static SearchIndex idx;
    private static Pair<List<com.gallera.stream.Item>, com.gallera.stream.WordSuggest> sug;

    public final synchronized SearchIndex build(java.util.List<com.gallera.stream.Item> list) {
        SearchIndex c = this.get(list);
        if (c != null) {
            return c;
        }
        SearchIndex i = new SearchIndex(list);
        // Only one index is kept, so building for another list replaces the previous one.
        idx = i;
        return i;
    }

    public final synchronized SearchIndex get(java.util.List<com.gallera.stream.Item> list) {
        SearchIndex result;
        SearchIndex p = idx;
        // Identity, not equality: an equal but new list instance misses and forces a rebuild.
        result = (p == null || p.getAll() != list) ? null : p;
        return result;
    }

    /** The did-you-mean dictionary for the list, rebuilt when the list identity changes. */
    public final synchronized com.gallera.stream.WordSuggest suggest(java.util.List<com.gallera.stream.Item> list) {
        com.gallera.stream.WordSuggest c;
        Pair<List<com.gallera.stream.Item>, com.gallera.stream.WordSuggest> p = sug;
        // Same identity rule as get; only the suggester for the most recent list is kept.
        if (!(p != null && p.getFirst() == list && ((c = p.getSecond()) != null))) {
            c = new com.gallera.stream.WordSuggest(list);
            sug = new Pair<List<com.gallera.stream.Item>, com.gallera.stream.WordSuggest>(list, c);
        }
        return c;
    }
}
