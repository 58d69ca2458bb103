/*
 * Immutable value pairing a preset name with two color ints; the constructor rejects a null name,
 * and the getters return the stored values unchanged.
 */
package com.gallera.stream;

/**
 * Accent-color preset: a [name] with a [fill] and a [highlight] color.
 */
public final class AccentPreset {
    public static final int $stable = 0;
    private final int fill;
    private final int highlight;
    private final String name;

    public AccentPreset(String name, int fill, int highlight) {
        name.getClass();
        this.name = name;
        this.fill = fill;
        this.highlight = highlight;
    }

    public final int getFill() {
        return this.fill;
    }

    public final int getHighlight() {
        return this.highlight;
    }

    public final String getName() {
        return this.name;
    }
}
