package com.gallera.stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Genre chips in Live TV: the given categories minus the ones the user has disabled. */
public final class LiveGenreLogic {
    public static final LiveGenreLogic INSTANCE = new LiveGenreLogic();
    private LiveGenreLogic() {}

    public List<String> visible(Collection<String> all, Collection<String> disabled, boolean isPaid) {
        // nothing is shown while the flag is off
        if (!isPaid) return CollectionsKt.emptyList();
        List<String> result = new ArrayList<>();
        for (String g : all) {
            // Keeps the order of all, and keeps any duplicates it contains.
            if (!disabled.contains(g)) result.add(g);
        }
        return result;
    }
}
