package com.gallera.stream;

import java.util.List;

/** Hub pages and selection kept in memory between visits. */
final class HubMemory {
    public static final HubMemory INSTANCE = new HubMemory();

    private HubMemory() {}

    /**
     * Plain static fields, not volatile. Defaults are no kept pages, day 0, no sport and tab -1.
     * Public, so Kotlin reads and writes them as HubMemory.tab; visible is true while the hub shows.
     */
    public static List<? extends HubPage> keep = java.util.Collections.emptyList();
    public static int day = 0;
    public static String sport = null;
    public static int tab = -1;
    public static boolean visible = false;

    public static int getDay() {
        return day;
    }

    public static List<HubPage> getKeep() {
        // Unchecked cast. The stored list is returned as is, not copied.
        return (List<HubPage>) keep;
    }

    public static String getSport() {
        return sport;
    }

    public static int getTab() {
        return tab;
    }

    public static void setDay(int day) {
        HubMemory.day = day;
    }

    public static void setKeep(List<? extends HubPage> keep) {
        HubMemory.keep = keep;
    }

    public static void setSport(String sport) {
        HubMemory.sport = sport;
    }

    public static void setTab(int tab) {
        HubMemory.tab = tab;
    }
}
