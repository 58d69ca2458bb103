/*
 * Process-wide holder of the home layout version and trending set, kept in static fields that
 * default to -1 and an empty set; getters return whatever the last setter stored.
 */
package com.gallera.stream;

import java.util.Set;

/** Home layout version (-1 until set) and the trending entries. */
final class HomeVer {
    public static final HomeVer INSTANCE = new HomeVer();

    private HomeVer() {}

    private static int value = -1;
    private static Set<String> trend = java.util.Collections.emptySet();

    public final Set<String> getTrend() {
        return trend;
    }

    public final int getValue() {
        return value;
    }

    public final void setTrend(Set<String> trend) {
        HomeVer.trend = trend;
    }

    public final void setValue(int value) {
        HomeVer.value = value;
    }
}
