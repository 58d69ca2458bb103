package com.gallera.stream;

import java.util.Locale;

/**
 * The player's number-formatting locale; {@link Locale#US} until set.
 */
public final class PlayerLocale {

    public static final PlayerLocale INSTANCE = new PlayerLocale();

    private PlayerLocale() {}

    /**
     * volatile makes a locale set on one thread visible to readers on other threads.
     */
    private static volatile Locale locale = Locale.US;

    public Locale getLocale() { return locale; }
    /**
     * Any value is stored, including null.
     */
    public static void setLocale(Locale value) {
        locale = value;
    }
}
