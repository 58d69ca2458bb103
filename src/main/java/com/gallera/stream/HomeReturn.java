package com.gallera.stream;

/** Set while coming back to the home screen; held only in memory. */
final class HomeReturn {
    public static final HomeReturn INSTANCE = new HomeReturn();

    private HomeReturn() {}

    /**
     * A plain static field, not volatile, so a write on one thread may not be seen by another.
     */
    public static boolean returning = false;

    public final boolean getReturning() {
        return returning;
    }

    public final void setReturning(boolean returning) {
        HomeReturn.returning = returning;
    }
}
