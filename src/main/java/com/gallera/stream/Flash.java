/*
 * Pairs a PIcon with a text. Neither is checked, so either may be null.
 */
package com.gallera.stream;

public final class Flash {
    private final PIcon icon;
    private final String text;

    public Flash(PIcon icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public final PIcon getIcon() {
        return this.icon;
    }

    public final String getText() {
        return this.text;
    }
}
