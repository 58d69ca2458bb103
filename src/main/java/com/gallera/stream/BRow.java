/*
 * Holds one labelled row of tiles as an id, a display label and the tile list, which is stored as
 * given rather than copied.
 */
package com.gallera.stream;

import java.util.List;

public final class BRow {
    private final String id;
    private final String label;
    private final List<BTile> tiles;

    public BRow(String id, String label, List<BTile> tiles) {
        this.id = id;
        this.label = label;
        this.tiles = tiles;
    }

    public final String getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final List<BTile> getTiles() {
        return tiles;
    }
}
