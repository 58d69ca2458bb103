/*
 * Holds four process-wide string-keyed maps of category state. The getters hand out the live
 * HashMap instances, so callers read and write them directly. reset empties all four together, and
 * none of the maps is synchronized.
 */
package com.gallera.stream;

import java.util.HashMap;

/* Session-only memory of category selections and focused items; cleared by reset(). */
public final class CatMemory {

    public static final CatMemory INSTANCE = new CatMemory();

    private final HashMap<String, String> selName = new HashMap<>();
    private final HashMap<String, Boolean> restore = new HashMap<>();
    private final HashMap<String, Integer> sel = new HashMap<>();

    private CatMemory() {}

    public final HashMap<String, Boolean> getRestore() {
        return restore;
    }

    public final HashMap<String, Integer> getSel() {
        return sel;
    }

    public final HashMap<String, String> getSelName() {
        return selName;
    }

    public final HashMap<String, Integer> getItem() {
        return item;
    }

    /**
     * The field is declared after its getter but is still set in the constructor, before any
     * caller can reach INSTANCE.
     */
    private final HashMap<String, Integer> item = new HashMap<>();

    public final void reset() {
        sel.clear();
        selName.clear();
        item.clear();
        restore.clear();
    }
}
