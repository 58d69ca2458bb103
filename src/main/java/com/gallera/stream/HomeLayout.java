package com.gallera.stream;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public final class HomeLayout extends BlockLayout {
    public static final int $stable;
    public static final HomeLayout INSTANCE = new HomeLayout();

    private HomeLayout() {
        // Singleton that passes "gallera_homelayout", HOME_BLOCKS and two id sets to BlockLayout.
        super("gallera_homelayout", HomeLayoutKt.HOME_BLOCKS, ArraysKt.toSet(new String[]{"favch", "hist"}), SetsKt.setOf("whats_hot"));
    }

    static {
        $stable = 8;
    }
}
