package com.gallera.stream;

import kotlin.collections.ArraysKt;

/**
 * The boomer home layout: [HomeLayoutKt.BOOMER_BLOCKS] stored under its own preference key, with the
 * "wl", "hist", "newm" and "news" blocks as its fixed set.
 */
public final class BoomerLayout extends BlockLayout {
    public static final BoomerLayout INSTANCE = new BoomerLayout();
    public static final int $stable;

    static {
        $stable = 8;
    }

    private BoomerLayout() {
        super("gallera_boomerlayout", HomeLayoutKt.BOOMER_BLOCKS,
                ArraysKt.toSet(new String[]{"wl", "hist", "newm", "news"}), kotlin.collections.SetsKt.emptySet());
    }
}
