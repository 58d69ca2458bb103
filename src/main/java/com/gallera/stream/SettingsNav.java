/*
 * Keeps one app-wide request for which Settings page to open next, held in a Compose snapshot int
 * state so that composables reading it recompose when it changes.
 */
package com.gallera.stream;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

/** The Settings page requested to open next; -1 when none is requested. */
public final class SettingsNav {
    private SettingsNav() {}
    public static final SettingsNav INSTANCE = new SettingsNav();

    public static final int PROFILES = 10;
    public static final int HOME = 17;
    public static final int SPORT = 18;
    public static final int RESET_ALL = 20;

    /**
     * Starts at -1, meaning no page is requested; setOpenPage stores any int without checking it
     * against the page constants.
     */
    private static final MutableIntState openPage = SnapshotIntStateKt.mutableIntStateOf(-1);

    public final int getOpenPage() { return openPage.getIntValue(); }

    public final void setOpenPage(int value) { openPage.setIntValue(value); }
}
