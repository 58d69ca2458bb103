/*
 * Holds one process-wide flag, edgeOnly. It starts false and can be set directly or through the
 * accessors on INSTANCE.
 */
package com.gallera.stream;

public final class FocusScrollMode {
    public static boolean edgeOnly;
    public static final FocusScrollMode INSTANCE = new FocusScrollMode();
    public static final int $stable = 8;

    private FocusScrollMode() {
    }

    public final boolean getEdgeOnly() {
        return edgeOnly;
    }

    public final void setEdgeOnly(boolean value) {
        edgeOnly = value;
    }
}
