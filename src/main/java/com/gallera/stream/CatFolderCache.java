package com.gallera.stream;

import kotlin.Pair;

/* Session-only cache of the two most recent folder results. */
public final class CatFolderCache {

    public static final CatFolderCache INSTANCE = new CatFolderCache();

    /**
     * Static, so the cache lives as long as the process.
     */
    private static final LastResults<Pair> v = new LastResults<>(2);

    public final LastResults<Pair> getV() {
        return v;
    }

    private CatFolderCache() {}
}
