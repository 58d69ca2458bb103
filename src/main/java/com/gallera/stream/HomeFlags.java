/*
 * Holds one process-wide heroDone flag, which is false until setHeroDone changes it.
 */
package com.gallera.stream;

public final class HomeFlags {
    public static final int $stable;
    public static final HomeFlags INSTANCE = new HomeFlags();
    private static boolean heroDone;

    private HomeFlags() {
    }

    static {
        $stable = 8;
    }

    public final boolean getHeroDone() {
        return heroDone;
    }

    public final void setHeroDone(boolean value) {
        heroDone = value;
    }
}
