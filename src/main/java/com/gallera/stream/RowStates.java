package com.gallera.stream;

import androidx.compose.foundation.lazy.LazyListState;

import java.util.HashMap;

/** Holds one LazyListState per row key, so that a row's scroll position survives the row
 *  leaving composition and coming back. */
public final class RowStates {
    private RowStates() {}

    public static final RowStates INSTANCE = new RowStates();
    /**
     * Entries are never removed, so each key keeps its state for the life of the process.
     */
    private static final HashMap<String, LazyListState> states = new HashMap<String, androidx.compose.foundation.lazy.LazyListState>();

    public final LazyListState get(String key) {
        LazyListState state = states.get(key);
        if (state == null) {
            // A new key starts at the first item with no scroll offset.
            state = new LazyListState(0, 0);
            states.put(key, state);
        }
        return state;
    }
}
