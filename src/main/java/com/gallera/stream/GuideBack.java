/*
 * Holds a process-wide back-press callback and a mutedUntil timestamp, both read and written
 * through INSTANCE.
 */
package com.gallera.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuideBack {
    public static Function0<Unit> handler;
    public static final GuideBack INSTANCE = new GuideBack();
    /**
     * Declared volatile, so a value written on one thread is seen by reads on other threads.
     */
    private static volatile long mutedUntil;
    public static final int $stable = 8;

    private GuideBack() {
    }

    public final Function0<Unit> getHandler() {
        return handler;
    }

    public final void setHandler(Function0<Unit> value) {
        handler = value;
    }

    public final long getMutedUntil() {
        return mutedUntil;
    }

    public final void setMutedUntil(long value) {
        mutedUntil = value;
    }
}
