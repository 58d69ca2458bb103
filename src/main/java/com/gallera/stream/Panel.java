/*
 * Names each panel the player chrome can show, with NONE meaning no panel; getEntries returns them
 * in declaration order from a list built once.
 */
package com.gallera.stream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The panel the player chrome shows. */
public enum Panel {
    NONE, TRACKS, SUBSEARCH, SUBSTYLE, QUALITY, SPEED, ASPECT, MENU, STEP,
    EPISODES, SLEEP, ARCHIVE, CLOCK, SUBDELAY, AVDELAY;

    public static EnumEntries<Panel> getEntries() { return ENTRIES; }
    private static final EnumEntries<Panel> ENTRIES = EnumEntriesKt.enumEntries(values());
}
