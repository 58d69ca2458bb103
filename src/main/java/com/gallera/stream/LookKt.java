/*
 * Scales a focus value using ThemeMath and the motion setting from Look.
 */
package com.gallera.stream;

public final class LookKt {
    public static final float focusScale(float focus) {
        return ThemeMath.INSTANCE.focusScale(focus, Look.INSTANCE.getMotion());
    }

}
