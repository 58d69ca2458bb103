package com.gallera.stream;

/**
 * In-memory tab memory. The active tab is kept for the whole process
 * lifetime.
 */
public final class NavState {

    public static final NavState INSTANCE = new NavState();

    private NavState() {}

    /** Index of the active tab; 0 by default. */
    public static int tab = 0;

    public int getTab() { return tab; }
    /**
     * Any int is stored, including negative or out-of-range indices.
     */
    public void setTab(int value) { tab = value; }
}
