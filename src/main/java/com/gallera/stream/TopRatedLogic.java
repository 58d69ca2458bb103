/*
 * Deduplicates lists by a string key such as "movie:5" or "tv:5", so a movie and a series with the
 * same number stay distinct. collapse turns each element into a key by passing its three getter
 * results to keyOf, then hands that key function to distinctByKey, which keeps list order.
 */
package com.gallera.stream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class TopRatedLogic {
    public static final int $stable = 0;
    public static final TopRatedLogic INSTANCE = new TopRatedLogic();

    private TopRatedLogic() {
    }

    public final String keyOf(int rating, int tmdbId, final boolean isSeries) {
        return (String) tmdbKey(rating > 0 ? rating : tmdbId, isSeries);
    }

    /**
     * Non-positive ids give null, which distinctByKey treats as having no key and keeps; for
     * example (42, true) gives "tv:42" and (0, false) gives null.
     */
    public final String tmdbKey(int tmdbId, boolean isSeries) {
        if (tmdbId <= 0) {
            return null;
        }
        return (isSeries ? "tv:" : "movie:") + tmdbId;
    }

    public final <T> List<T> collapse(List<? extends T> $this$collapse, Function1<? super T, Integer> rating, Function1<? super T, Integer> tmdbId, Function1<? super T, Boolean> isSeries) {
        return distinctByKey($this$collapse, it -> INSTANCE.keyOf(((Number) rating.invoke(it)).intValue(), ((Number) tmdbId.invoke(it)).intValue(), ((Boolean) isSeries.invoke(it)).booleanValue()));
    }

    public final <T> List<T> distinctByKey(List<? extends T> $this$distinctByKey, Function1<? super T, String> keyFn) {
        Set seen = new HashSet();
        List out = new ArrayList();
        // Keeps the first element per key; elements without a key are always kept.
        for (T t : $this$distinctByKey) {
            String k = (String) keyFn.invoke(t);
            // seen.add returns false for a key already present, so the keys movie:5, tv:5,
            // movie:5, null keep the first, second and fourth elements.
            if (k != null && !seen.add(k)) {
                continue;
            }
            out.add(t);
        }
        return out;
    }
}
