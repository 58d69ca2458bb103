/*
 * An LRU map where every method synchronizes on the cache. A LinkedHashMap in access order drops
 * its eldest entry whenever a put pushes the size past max. setMax shrinks the map at once,
 * starting from the least recently used end.
 */
package com.gallera.stream;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Access-ordered cache capped to [max] entries; the least recently used entry goes first. */
public final class LruCache<K, V> {
    public static final int $stable = 8;

    private volatile int max;
    private final LinkedHashMap<K, V> map;

    public LruCache(int max) {
        this.max = max;
        // The true flag selects access order, so get() also moves the key to the most recent end.
        this.map = new LinkedHashMap<K, V>(64, 0.75f, true) {

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> e) {
                // Each put removes at most one entry.
                return size() > LruCache.this.max;
            }
        };
    }

    public final synchronized V get(K key) {
        Object v = map.get(key);
        return (V) v;
    }

    public final synchronized void set(K key, V v) {
        map.put(key, v);
    }

    /**
     * A value of n below 1 is clamped to 1. For example, with 8 entries and max 5, the three least
     * recently used entries are removed.
     */
    public final synchronized void setMax(int n) {
        if (n < 1) {
            n = 1;
        }
        this.max = n;
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (map.size() > this.max && it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public final synchronized void clear() {
        map.clear();
    }

    public final synchronized int size() {
        return map.size();
    }
}
