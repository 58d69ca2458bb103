package com.gallera.stream;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;

/**
 * Design-system value mapping: ~1 unit = 1 design px (WIDTH = the design canvas);
 * k is the px -> Dp scale every mapping uses.
 */
public final class Design {

    public static final int $stable = 0;
    public static final float WIDTH = 1658.0F;

    public static final Design INSTANCE = new Design();

    /**
     * k starts at 0.68. Because it is snapshot state, composables that read it recompose after
     * setK. For example, dpx(250) is 170 at the default.
     */
    private static final MutableFloatState kDelegate = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.68F);

    private Design() {
    }

    public final float getK() {
        return kDelegate.getFloatValue();
    }

    public final void setK(float f) {
        kDelegate.setFloatValue(f);
    }
}
