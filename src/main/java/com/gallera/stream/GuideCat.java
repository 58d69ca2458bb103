/*
 * Groups a list of Items under a required name, with an optional AIcon. Name and items are
 * null-checked, icon may be null, and the items list is kept as passed.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GuideCat {
    public static final int $stable = 8;
    private final AIcon icon;
    private final List<Item> items;
    private final String name;

    public GuideCat(String name, List<Item> items, AIcon icon) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(items, "items");
        this.name = name;
        this.items = items;
        this.icon = icon;
    }

    public final String getName() {
        return this.name;
    }

    public final List<Item> getItems() {
        return this.items;
    }

    public final AIcon getIcon() {
        return this.icon;
    }
}
