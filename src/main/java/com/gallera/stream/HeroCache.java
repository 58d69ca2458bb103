/*
 * Holds one process-wide HashMap from an Integer tab key to a pair of strings. The getter returns
 * the live map, so callers change it directly.
 */
package com.gallera.stream;

import java.util.HashMap;

import kotlin.Pair;

final class HeroCache {
    public static final HeroCache INSTANCE = new HeroCache();
    private static final HashMap<Integer, Pair<String, String>> byTab = new HashMap<>();

    private HeroCache() {
    }

    public final HashMap<Integer, Pair<String, String>> getByTab() {
        return byTab;
    }
}
