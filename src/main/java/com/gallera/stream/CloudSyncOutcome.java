/*
 * Lists the outcomes a cloud sync attempt can report. getEntries exposes them as an EnumEntries
 * list built once from values().
 */
package com.gallera.stream;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum CloudSyncOutcome {
    SKIPPED,
    SAVED,
    CONFLICT,
    UNAUTHORIZED,
    BACKED_OFF,
    FAILED,
    APPLIED,
    FEATURE_OFF,
    ERASE_REFUSED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
