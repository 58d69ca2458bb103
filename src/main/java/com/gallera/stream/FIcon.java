/*
 * Lists nine icon kinds; getEntries returns them as a Kotlin EnumEntries list built once from
 * values().
 */
package com.gallera.stream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FIcon {
    Sort,
    Rating,
    Year,
    Genre,
    Country,
    Language,
    View,
    Grid,
    Reset;

    private static final EnumEntries<FIcon> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FIcon> getEntries() {
        return $ENTRIES;
    }
}
