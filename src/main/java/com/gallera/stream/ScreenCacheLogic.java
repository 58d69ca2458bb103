package com.gallera.stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/** Resolves cached ids against the currently loaded list; ids whose item is no longer in the
 *  list are dropped. */
public final class ScreenCacheLogic {
    private ScreenCacheLogic() {}

    public static final ScreenCacheLogic INSTANCE = new ScreenCacheLogic();

    /** id → item for the requested ids that have an item in the list. */
    @SuppressWarnings("unchecked")
    public final <T> java.util.Map<String, T> byIds(Collection<String> ids, java.util.List<? extends T> list, Function1<? super T, String> id) {
        if (ids.isEmpty()) return MapsKt.emptyMap();
        // A Set argument is used as is; other collections are copied so the lookups are
        // constant-time.
        Set<String> idSet = ids instanceof Set ? (Set<String>) ids : new HashSet<String>(ids);
        // Sized from the requested ids, since at most that many entries are added.
        java.util.Map<String, T> m = (java.util.Map<String, T>) new HashMap<String, T>(idSet.size() * 2);
        for (final T it : list) {
            final String key = id.invoke(it);
            // If two items share an id, the later one in the list wins.
            if (idSet.contains(key)) m.put(key, it);
        }
        return m;
    }

    /** The items for the given ids, in the order of the ids, skipping ids not found in the list. */
    @SuppressWarnings("unchecked")
    public final <T> java.util.List<T> inOrder(java.util.List<String> ids, java.util.List<? extends T> list, Function1<? super T, String> id) {
        // Ids missing from the list are skipped, and a repeated id yields its item again.
        if (ids.isEmpty()) return CollectionsKt.emptyList();
        // The cast only changes the static type; byIds returns the map unchanged.
        final java.util.Map<String, T> m = (Map<String, T>) byIds((Collection<String>) ids, list, id);
        final java.util.List<T> result = new ArrayList<T>();
        for (final String it : ids) {
            final T item = m.get(it);
            if (item != null) result.add(item);
        }
        return result;
    }
}
