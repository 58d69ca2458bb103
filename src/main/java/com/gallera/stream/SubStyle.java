/*
 * Holds fixed, unmodifiable lists of caption style options, each pairing a display label with a
 * value, and the instance getters hand out those same shared static lists.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.Pair;

/**
 * Caption style choices: text size scales, text colors and backgrounds
 * (ARGB), and edge types. Labels render as-is.
 */
public final class SubStyle {
    private SubStyle() {
    }

    public static final SubStyle INSTANCE = new SubStyle();

    /**
     * Scale factors relative to Normal at 1.0, so Large draws text 1.3 times the base size.
     */
    public static final List<Pair<String, Float>> SIZES = List.of(
            new Pair<>("Small", 0.7f),
            new Pair<>("Normal", 1.0f),
            new Pair<>("Large", 1.3f),
            new Pair<>("Very large", 1.7f),
            new Pair<>("Huge", 2.1f)
    );

    public static final List<Pair<String, Long>> COLORS = List.of(
            new Pair<>("White", 0xFFFFFFFFL),
            new Pair<>("Yellow", 0xFFFFEB3BL),
            new Pair<>("Green", 0xFF69F0AEL),
            new Pair<>("Cyan", 0xFF18FFFFL),
            new Pair<>("Pink", 0xFFFF80ABL)
    );

    /**
     * The alpha byte comes first, so None is fully transparent and Black fully opaque.
     */
    public static final List<Pair<String, Long>> BGS = List.of(
            new Pair<>("None", 0x00000000L),
            new Pair<>("Semi-transparent", 0x99000000L),
            new Pair<>("Black", 0xFF000000L)
    );

    public static final List<String> EDGES = List.of("None", "Shadow", "Outline");

    /**
     * Each getter returns the static list itself, and List.of lists reject any change with
     * UnsupportedOperationException.
     */
    public List<Pair<String, Float>> getSIZES() {
        return SIZES;
    }

    public List<Pair<String, Long>> getCOLORS() {
        return COLORS;
    }

    public List<Pair<String, Long>> getBGS() {
        return BGS;
    }

    public List<String> getEDGES() {
        return EDGES;
    }
}
