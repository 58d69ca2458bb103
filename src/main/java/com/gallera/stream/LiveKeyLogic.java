package com.gallera.stream;

/** Pure key decision for zapping in Live TV. */
public final class LiveKeyLogic {
    public static final LiveKeyLogic INSTANCE = new LiveKeyLogic();
    private LiveKeyLogic() {}

    /** +1 = next in the list, -1 = previous. */
    public static int zapStep(boolean down, boolean pageUpReversed) {
        // down=false, reversed=false gives +1. down=true, reversed=false gives -1. Setting
        // pageUpReversed flips both.
        return ((down == pageUpReversed) ? 1 : -1);
    }
}
