package com.gallera.stream;

/**
 * In-memory pill memory: the key of the last picked pill, kept for the
 * process lifetime.
 */
public final class PillMemory {

    public static final PillMemory INSTANCE = new PillMemory();

    private PillMemory() {}

    /** Pill key, or null if none picked yet. */
    public static String key = null;

    public String getKey() { return key; }
    /**
     * Passing null clears the memory. Nothing survives a process restart.
     */
    public void setKey(String value) { key = value; }
}
