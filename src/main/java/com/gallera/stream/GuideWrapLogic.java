/*
 * Gives the index that focus wraps to at either end of a list of count entries, or null when no
 * wrap applies.
 */
package com.gallera.stream;

public final class GuideWrapLogic {
    public static final int $stable = 0;
    public static final GuideWrapLogic INSTANCE = new GuideWrapLogic();

    private GuideWrapLogic() {
    }

    public static Integer wrapTarget(int index, int count, boolean forward) {
        // Needs at least two entries and an index in range. Moving back from 0 gives count-1, and
        // moving forward from the last index gives 0; for example, count 5, index 4, forward gives
        // 0.
        if (count >= 2 && index >= 0 && index < count) {
            if (forward || index != 0) {
                if (forward && index == count - 1) {
                    return 0;
                }
                return null;
            }
            return Integer.valueOf(count - 1);
        }
        return null;
    }
}
