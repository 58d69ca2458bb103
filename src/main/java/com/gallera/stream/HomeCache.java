/*
 * A single-entry memo for built HomeData. put stores the result together with all six inputs. get
 * returns it only when every input matches, and the list, map and set are compared by reference,
 * so equal contents in new objects still miss. loose and builtFrom compare only the item list, and
 * last ignores inputs altogether. Every method is synchronized on INSTANCE, so the fields are read
 * and written together.
 */
package com.gallera.stream;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

// Remembers the last built home data and the exact inputs (by identity) it was built from.
final class HomeCache {
    public static final HomeCache INSTANCE = new HomeCache();
    /**
     * Before the first put this is null, and each method null-checks its all argument, so get,
     * loose and builtFrom miss and last returns null.
     */
    private static List<Item> all;
    private static HomeData data;
    private static boolean noAdult;
    private static Map<String, Integer> order;
    private static Set<String> trend;
    private static int ver = -1;
    private static boolean want;

    private HomeCache() {
    }

    public final synchronized HomeData last() {
        return data;
    }

    public final synchronized boolean builtFrom(List<Item> all) {
        Intrinsics.checkNotNullParameter(all, "all");
        return all == HomeCache.all;
    }

    public final synchronized HomeData loose(List<Item> all) {
        Intrinsics.checkNotNullParameter(all, "all");
        // May return data built with a different order, want flag, ver, trend set or noAdult
        // value, as long as the item list is the same object.
        return all == HomeCache.all ? data : null;
    }

    public final synchronized HomeData get(List<Item> all, Map<String, Integer> order, boolean want, int ver, Set<String> trend, boolean noAdult) {
        Intrinsics.checkNotNullParameter(all, "all");
        Intrinsics.checkNotNullParameter(order, "order");
        Intrinsics.checkNotNullParameter(trend, "trend");
        if (all == HomeCache.all && order == HomeCache.order && want == HomeCache.want && ver == HomeCache.ver && trend == HomeCache.trend && noAdult == HomeCache.noAdult) {
            return data;
        }
        return null;
    }

    public final synchronized void put(List<Item> all, Map<String, Integer> order, boolean want, int ver, Set<String> trend, boolean noAdult, HomeData built) {
        Intrinsics.checkNotNullParameter(all, "all");
        Intrinsics.checkNotNullParameter(order, "order");
        Intrinsics.checkNotNullParameter(trend, "trend");
        Intrinsics.checkNotNullParameter(built, "built");
        // Replaces the previous entry, so the cache never holds more than one.
        HomeCache.all = all;
        HomeCache.order = order;
        HomeCache.want = want;
        HomeCache.ver = ver;
        HomeCache.trend = trend;
        HomeCache.noAdult = noAdult;
        data = built;
    }
}
