package com.gallera.stream;

import java.util.List;

/** Hub pages and selection kept in memory between visits. */
final class HubMemory {
    public static final HubMemory INSTANCE = new HubMemory();

    private HubMemory() {}

    /**
     * Plain static fields, not volatile. Defaults are no kept pages, day 0, no sport and tab -1.
     */
    private static List<? extends HubPage> keep = java.util.Collections.emptyList();
    private static int day = 0;
    private static String sport = null;
    private static int tab = -1;

    public final int getDay() {
        return day;
    }

    public final List<HubPage> getKeep() {
        // Unchecked cast. The stored list is returned as is, not copied.
        return (List<HubPage>) keep;
    }

    public final String getSport() {
        return sport;
    }

    public final int getTab() {
        return tab;
    }

    public final void setDay(int day) {
        HubMemory.day = day;
    }

    public final void setKeep(List<? extends HubPage> keep) {
        HubMemory.keep = keep;
    }

    public final void setSport(String sport) {
        HubMemory.sport = sport;
    }

    public final void setTab(int tab) {
        HubMemory.tab = tab;
    }
}
