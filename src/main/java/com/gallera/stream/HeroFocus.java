/*
 * Holds one FocusRequester created once per process and returned by getSecond, so every caller
 * shares that requester.
 */
package com.gallera.stream;

import androidx.compose.ui.focus.FocusRequester;

public final class HeroFocus {
    public static final int $stable = 0;
    public static final HeroFocus INSTANCE = new HeroFocus();
    private static final FocusRequester second = new FocusRequester();

    private HeroFocus() {
    }

    public final FocusRequester getSecond() {
        return second;
    }
}
