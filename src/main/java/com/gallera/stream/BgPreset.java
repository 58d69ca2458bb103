/*
 * An immutable value whose colours are plain ints stored as passed in, with no checks on their
 * values.
 */
package com.gallera.stream;

/** A named background palette: the page background and two surface colours. */
public final class BgPreset {
    public static final int $stable = 0;
    /**
     * Returned by getName as the preset's label; nothing here requires it to be unique.
     */
    private final String name;
    private final int bg;
    private final int surf;
    private final int surf2;

    public BgPreset(String name, int bg, int surf, int surf2) {
        this.name = name;
        this.bg = bg;
        this.surf = surf;
        this.surf2 = surf2;
    }

    public final int getBg() {
        return bg;
    }

    public final String getName() {
        return name;
    }

    public final int getSurf() {
        return surf;
    }

    public final int getSurf2() {
        return surf2;
    }
}
