/*
 * Holds an item's Meta together with a done flag; both are fixed at construction and exposed only
 * through getters.
 */
package com.gallera.stream;

/** The state of one item's metadata. */
public final class MetaState {
    private final Meta meta;
    private final boolean done;
    public static final int $stable = 8;

    public MetaState(Meta meta, boolean done) {
        this.meta = meta;
        this.done = done;
    }

    public final Meta getMeta() {
        return this.meta;
    }

    public final boolean getDone() {
        return this.done;
    }
}
