/*
 * Produces "Episode N" labels, caching those for numbers 0 through 1999 in a lazily filled array.
 */
package com.gallera.stream;


public final class EpTitles {
    private static final String[] CACHE;
    public static final int $stable;
    public static final EpTitles INSTANCE;

    private EpTitles() {
    }

    static {
        INSTANCE = new EpTitles();
        CACHE = new String[2000];
        $stable = 8;
    }

    /** "Episode N" label, memoized for numbers that fit the cache. */
    public final String of(int number) {
        // of(5) fills CACHE[5] on its first call and reuses it afterwards; -1 or 2000 builds a
        // fresh string every time.
        return (number >= 0 && number < CACHE.length) ? CACHE[number] != null ? CACHE[number] : (CACHE[number] = ("Episode " + number)) : ("Episode " + number);
    }
}
