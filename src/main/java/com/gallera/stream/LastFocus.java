package com.gallera.stream;

/** Identity of the last focused card, kept for the session so focus can be restored. */
public final class LastFocus {
    public static final LastFocus INSTANCE = new LastFocus();
    private LastFocus() {}
    /**
     * Held only in memory, so it is lost when the process ends. null means nothing is pending.
     */
    public static String pending = null;
    public String getPending() { return pending; }
    public void setPending(String pending) {
        LastFocus.pending = pending;
    }
}
