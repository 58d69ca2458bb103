/*
 * Collapses a list into one item per integer key, folding later duplicates into the earlier result
 * with a caller-supplied merge function. The survivors come back in the order their keys first
 * appeared.
 */
package com.gallera.stream;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CastLogic {

    public static final CastLogic INSTANCE = new CastLogic();

    private CastLogic() {}

    // Merges items sharing a key, keeping first-seen order.
    public static <T> List<T> mergeById(List<? extends T> list, Function1<? super T, ? extends Number> getKey, Function2<? super T, ? super T, ? extends T> merge) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(getKey, "keyOf");
        Intrinsics.checkNotNullParameter(merge, "merge");

        LinkedHashMap<Integer, T> byKey = new LinkedHashMap<>();

        for (T item : list) {
            // The key is truncated by intValue, so a key of 3.7 and a key of 3 both land on 3.
            int key = ((Number) getKey.invoke(item)).intValue();

            T existing = byKey.get(key);

            T result = item;
            // For three items with key 5, merge runs twice as merge(merge(a, b), c). Putting an
            // existing key again keeps its first position in the LinkedHashMap.
            if (existing != null) result = merge.invoke(existing, item);

            byKey.put(key, result);
        }

        Collection<T> s = byKey.values();
        Intrinsics.checkNotNullExpressionValue(s, "<get-values>(...)");
        return CollectionsKt.toList(s);
    }
}
