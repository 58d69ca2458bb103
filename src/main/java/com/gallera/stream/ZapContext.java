/*
 * Process-wide mutable holder for a list of items and a string key, kept in static fields that
 * start as an empty list and null.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ZapContext {
    public static final ZapContext INSTANCE = new ZapContext();
    public static String key;
    public static List<Item> list = EmptyList.INSTANCE;
    public static final int $stable = 8;

    private ZapContext() {
    }

    public final List<Item> getList() {
        return list;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that list show through
     * getList.
     */
    public final void setList(List<Item> items) {
        list = items;
    }

    public final void setKey(String value) {
        key = value;
    }
}
