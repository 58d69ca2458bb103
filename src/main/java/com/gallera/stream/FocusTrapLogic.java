/*
 * Decides by direction whether a key press may move focus out of a trapped region.
 */
package com.gallera.stream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public final class FocusTrapLogic {
    public static final int $stable = 0;
    public static final FocusTrapLogic INSTANCE = new FocusTrapLogic();

    public enum Dir {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        OTHER;

        private static final EnumEntries<Dir> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Dir> getEntries() {
            return $ENTRIES;
        }
    }

    private FocusTrapLogic() {
    }

    public final boolean mayLeave(Dir dir, boolean atFullTop) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        // Switches on the ordinal, so reordering Dir changes the result. UP (0) may leave only
        // when atFullTop is true, DOWN (1) never leaves, and LEFT, RIGHT and OTHER always may.
        switch (dir.ordinal()) {
            case 0:
                return atFullTop;
            case 1:
                return false;
            default:
                return true;
        }
    }
}
