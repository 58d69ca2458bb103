package com.gallera.stream;

import kotlin.Pair;

/** Works out the decoder output box for a display aspect mode and a source ratio. */
public final class AspectLogic {
    public static final int $stable = 0;
    public static final AspectLogic INSTANCE = new AspectLogic();

    private AspectLogic() {}

    /**
     * The box for [aspect] at [sourceRatio] within [limitWidth] x [limitHeight]. Mode 1 fills the box
     * (one side may overflow it), mode 2 and invalid input keep the box as is, any other mode fits the
     * source inside it.
     */
    public final Pair<Integer, Integer> box(int aspect, float sourceRatio, int limitWidth, int limitHeight) {
        if (!(sourceRatio <= 0.0F) && limitWidth > 0 && limitHeight > 0 && aspect != 2) {
            float width = limitWidth;
            float height = limitHeight;
            boolean wider = sourceRatio > width / height;
            if (aspect == 1) {
                if (wider) {
                    return new Pair<>(Math.round(height * sourceRatio), limitHeight);
                }
                return new Pair<>(limitWidth, Math.round(width / sourceRatio));
            }
            if (wider) {
                return new Pair<>(limitWidth, Math.round(width / sourceRatio));
            }
            return new Pair<>(Math.round(height * sourceRatio), limitHeight);
        }
        return new Pair<>(limitWidth, limitHeight);
    }

    /** Whether two ratios differ by less than 2% and so count as the same shape. */
    public final boolean sameShape(float a, float b) {
        return a > 0.0F && Math.abs(a / b - 1.0F) < 0.02F;
    }
}
