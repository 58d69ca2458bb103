/*
 * Immutable holder for one track choice: a display label, the media3 Tracks.Group it belongs to,
 * an index and a selected flag, all set once in the constructor and only read through getters.
 */
package com.gallera.stream;

import androidx.media3.common.Tracks;

public final class TrackOpt {
    public static final int $stable = 8;
    private final int idx;
    private final String label;
    private final Tracks.Group group;
    private final boolean selected;

    public TrackOpt(String label, Tracks.Group group, int idx, boolean selected) {
        this.label = label;
        this.group = group;
        // The index is stored as given, with no range check against the group.
        this.idx = idx;
        this.selected = selected;
    }

    public final Tracks.Group getGroup() {
        return this.group;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getIdx() {
        return this.idx;
    }

    public final boolean getSelected() {
        return this.selected;
    }
}
