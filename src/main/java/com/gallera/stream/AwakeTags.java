package com.gallera.stream;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Which surfaces are asking for the screen to stay on, tracked by name rather than a count. */
public final class AwakeTags {
    public static final int $stable = 8;
    private final LinkedHashSet<String> tags = new LinkedHashSet<>();

    public final boolean getActive() {
        return !tags.isEmpty();
    }

    public final List<String> names() {
        return CollectionsKt.toList(tags);
    }

    /** Records one surface's intent and returns whether anything still wants the screen on. */
    public final boolean set(String tag, boolean on) {
        if (on) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        return !tags.isEmpty();
    }
}
