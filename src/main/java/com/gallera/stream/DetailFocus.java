/*
 * Process-wide singleton holding one mutable String-to-String HashMap. getLast returns that same
 * map, so callers read and write it directly.
 */
package com.gallera.stream;

import java.util.HashMap;

/** Last-focused Details action per content. */
public final class DetailFocus {

    public static final DetailFocus INSTANCE = new DetailFocus();

    public static final HashMap<String, String> last = new HashMap<>();

    public static final int $stable = 8;

    private DetailFocus() {
    }

    public final HashMap<String, String> getLast() {
        return last;
    }
}
