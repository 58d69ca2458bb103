/*
 * Keeps a sort mode and a user-defined name order for each category type, in Compose snapshot maps
 * backed by preferences under "m_<type>" and "o_<type>". init loads all three types once; mode and
 * sorted read only the in-memory maps, and sorted hands the actual ordering to
 * CatOrderLogic.apply. toTop, toBottom and move first order the given names under the current
 * mode, then rearrange them with CatOrderLogic, then pass the result to save. save switches the
 * type to mode 2 and persists it, and every write increments version.
 */
package com.gallera.stream;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


/* Category ordering per category type (live / movie / series): a sort mode
(0..2, where 2 means the user's own order) plus the user's own order, stored in
the profile's preferences. */
public final class CatOrder {

    /**
     * Maps type name to sort mode; being a snapshot map, Compose readers see each put.
     */
    private static final SnapshotStateMap modes = new SnapshotStateMap();
    /**
     * Set on the first init call, after which init returns at once without touching preferences.
     */
    private static boolean inited;
    public static final String LIVE = "live";
    public static final String MOVIE = "movie";
    /**
     * Maps type name to the user's own order of category names, as decoded from "o_<type>".
     */
    private static final SnapshotStateMap ownOrders = new SnapshotStateMap();

    public static final String SERIES = "series";
    public static final CatOrder INSTANCE = new CatOrder();

    // Bumped on every change so observers recompose.
    private static final MutableIntState version = SnapshotIntStateKt.mutableIntStateOf(0);

    private CatOrder() {}

    private static SharedPreferences prefs(Context context) {
        return Profiles.INSTANCE.sp(context, "gallera_catorder");
    }

    private static void save(Context ctx, String type, List<String> own) {
        // init runs first so the stored order is loaded before merging; otherwise names saved
        // earlier but absent from own would be dropped on the first save after launch.
        init(ctx);
        // Names not in the new list keep their previous order after it.
        HashSet<String> ownSet = CollectionsKt.toHashSet(own);
        List orderedForType = (List) ownOrders.get(type);
        if (orderedForType == null) {
            orderedForType = CollectionsKt.emptyList();
        }

        ArrayList arrayList = new ArrayList();
        Iterator it = orderedForType.iterator();
        while (it.hasNext()) {
            Object obj2 = it.next();
            String str = (String) obj2;
            if (!ownSet.contains(str)) {
                arrayList.add(obj2);
            }
        }

        // Example: a stored order [A, B, C, D] with own [C, A] becomes [C, A, B, D].
        List<String> newOrder = CollectionsKt.plus(own, arrayList);
        ownOrders.put(type, newOrder);
        // Saving an own order always switches the type to mode 2, in memory and in preferences.
        modes.put(type, 2);

        SharedPreferences.Editor edit = prefs(ctx).edit().putInt("m_" + type, 2);
        String key = "o_" + type;
        CatOrderLogic logic = CatOrderLogic.INSTANCE;

        List tmp = (List) ownOrders.get(type);
        if (tmp == null) {
            tmp = CollectionsKt.emptyList();
        }

        // apply writes asynchronously, but the in-memory maps are already updated, so sorted sees
        // the new order immediately.
        edit.putString(key, logic.encode(tmp)).apply();
        setVersion(version.getIntValue() + 1);
    }

    private static void setVersion(int i) {
        version.setIntValue(i);
    }

    public final int getVersion() {
        return version.getIntValue();
    }

    public static void init(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (inited) return;
        inited = true;
        SharedPreferences p = prefs(ctx);
        Iterator it = CollectionsKt.listOf(new String[] {LIVE, MOVIE, SERIES}).iterator();
        while (it.hasNext()) {
            String type = (String) it.next();
            // The stored mode is clamped to 0..2 and defaults to 0 when absent.
            modes.put(type, Math.max(0, Math.min(2, p.getInt("m_" + type, 0))));
            ownOrders.put(type, CatOrderLogic.INSTANCE.decode(p.getString("o_" + type, "")));
        }
    }

    /**
     * Unknown types, and any type before init has run, give mode 0, since this reads only the map
     * and does not call init.
     */
    public static int mode(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Integer m = (Integer) modes.get(category);
        return m != null ? m : 0;
    }

    public static void move(Context context, String str, List<String> names, String categoryKey, int i) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(str, "type");
        Intrinsics.checkNotNullParameter(names, "categories");
        Intrinsics.checkNotNullParameter(categoryKey, "name");
        // The move is applied to the names as ordered under the current mode, not as the caller
        // passed them.
        save(context, str, CatOrderLogic.INSTANCE.move(sorted(str, names), categoryKey, i));
    }

    public static void setMode(Context context, String str, int i) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(str, "type");
        init(context);
        // The mode is clamped, so 5 becomes 2 and -1 becomes 0; the clamped value is also what
        // gets persisted.
        modes.put(str, Math.max(0, Math.min(2, i)));
        SharedPreferences.Editor edit = prefs(context).edit();
        String key = "m_".concat(str);
        Integer m = (Integer) modes.get(str);
        edit.putInt(key, m != null ? m : 0).apply();
        setVersion(version.getIntValue() + 1);
    }

    public static List<String> sorted(String category, List<String> names) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(names, "names");
        CatOrderLogic catOrderLogic = CatOrderLogic.INSTANCE;
        // sorted does not call init, so before init it orders under mode 0 with an empty own
        // order.
        int mode = mode(category);

        List tmp = (List) ownOrders.get(category);
        if (tmp == null) {
            tmp = CollectionsKt.emptyList();
        }

        return catOrderLogic.apply(names, mode, tmp);
    }

    public static void toBottom(Context context, String category, List<String> names, String name) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(category, "type");
        Intrinsics.checkNotNullParameter(names, "categories");
        Intrinsics.checkNotNullParameter(name, "name");
        save(context, category, CatOrderLogic.INSTANCE.toBottom(sorted(category, names), name));
    }

    public static void toTop(Context context, String str, List<String> names, String categoryKey) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(str, "type");
        Intrinsics.checkNotNullParameter(names, "categories");
        Intrinsics.checkNotNullParameter(categoryKey, "name");
        save(context, str, CatOrderLogic.INSTANCE.toTop(sorted(str, names), categoryKey));
    }
}
