/*
 * Holds one filmography row: a required title, plus an optional year, a TV flag, an optional
 * poster string and an optional Item. Only title is null-checked, so callers must handle null
 * year, poster and item.
 */
package com.gallera.stream;

import kotlin.jvm.internal.Intrinsics;

public final class FilmoEntry {
    public static final int $stable = 8;
    private final Item item;
    private final String poster;
    private final boolean isTv;
    private final String title;
    private final Integer year;

    public FilmoEntry(String title, Integer year, boolean isTv, String poster, Item item) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.year = year;
        this.isTv = isTv;
        this.poster = poster;
        this.item = item;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getYear() {
        return this.year;
    }

    public final boolean isTv() {
        return this.isTv;
    }

    public final String getPoster() {
        return this.poster;
    }

    public final Item getItem() {
        return this.item;
    }
}
