package com.gallera.stream;

import java.util.Set;

import kotlin.collections.ArraysKt;

import org.json.JSONObject;

/**
 * Site-driven feature flags. Features listed in DEFAULT_ON are on unless the
 * site turns them off. Two equivalent catalog shapes are read:
 *
 *        { "sports_feed": true, "catchup_index": true, "film_day": true }
 *    or
 *        { "features": { "sports_feed": true, "catchup_index": true } }
 */
public final class SiteFeedFlags {

    public static final SiteFeedFlags INSTANCE = new SiteFeedFlags();
    public static final String FILM_DAY_PATH = "/api/app/v1/film/this-day";
    public static final String SPORTS_PATH = "/api/app/v1/sports/feed";
    public static final String CATCHUP_PATH = "/api/app/v1/sports/catchup";
    public static final String HOME_PATH = "/api/app/v1/home/feed";
    public static final String QR_PATH = "/api/app/v1/pair";
    public static final int $stable = 8;
    /**
     * Any feature not listed here defaults to off. For example, on({}, "x") is false and on({},
     * "film_day") is true.
     */
    private static final Set<String> DEFAULT_ON = ArraysKt.toSet(new String[]{
            "sports_feed",
            "catchup_index",
            "film_day",
            "home_feed"
    });

    private SiteFeedFlags() {
    }

    public final Set<String> getDEFAULT_ON() {
        return DEFAULT_ON;
    }

    /** Feature state from the catalog, else its built-in default. */
    public final boolean on(JSONObject catalog, String feature) {
        catalog.getClass();
        feature.getClass();
        // optJSONObject gives null when "features" is missing or is not an object, and then only
        // top-level keys count.
        JSONObject nested = catalog.optJSONObject("features");
        // Explicit endpoint verdict wins over the local default — including "off".
        // Absent key → fall back to the built-in default.
        boolean dflt = DEFAULT_ON.contains(feature);
        // The nested "features" object is read first, so it wins over a top-level key of the same
        // name. A present key with a non-boolean value falls back to the default.
        if (nested != null && nested.has(feature)) {
            return nested.optBoolean(feature, dflt);
        }
        if (catalog.has(feature)) {
            return catalog.optBoolean(feature, dflt);
        }
        return dflt;
    }
}
