package com.gallera.stream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Age-rating rules: which rating values mean "no rating / unknown" and are filtered out, and how a rating is
 * labelled (all-digit German ratings get an "FSK " prefix; the default market's rating is unprefixed; every other
 * country appends " (CC)").
 */
public final class AgeRatingLogic {
    public static final AgeRatingLogic INSTANCE = new AgeRatingLogic();
    public static final int $stable = 8;

    /** Uppercase rating values that mean "no rating / unrated" — these rows are dropped, not shown. */
    private static final Set<String> NONE = ArraysKt.toSet(new String[]{"N/A", "NOT RATED", "UNRATED", "NR"});

    private AgeRatingLogic() {}

    /**
     * True when [rating] names an actual rating: non-blank and not an N/A / unrated marker.
     */
    private boolean usable(String rating) {
        if (StringsKt.isBlank(rating)) {
            return false;
        } else {
            // Trimming and uppercasing with Locale.ROOT lets " n/a" and "Nr" match NONE regardless
            // of the device locale's case rules.
            String upper = StringsKt.trim(rating).toString().toUpperCase(Locale.ROOT);
            upper.getClass();
            return !NONE.contains(upper);
        }
    }

    /**
     * The country code after the dash of a locale tag (e.g. "fr-FR" → "FR"). A tag with nothing after a dash
     * (e.g. bare "fr") falls back to "US".
     */
    public static String country(String locale) {
        locale.getClass();
        // With no '-' in the tag, substringAfter yields "", which falls back to "US". For example,
        // "en-us" becomes "US".
        String upperCase = StringsKt.trim(StringsKt.substringAfter(locale, '-', "")).toString().toUpperCase(Locale.ROOT);
        upperCase.getClass();
        if (upperCase.length() == 0) {
            return "US";
        }
        return upperCase;
    }

    /**
     * Display label for a [rating] in [country]'s system. An all-digit German rating gets an "FSK " prefix; the
     * rating of [defaultMarket] itself is shown as is, every other country appends " (CC)".
     */
    public static String label(String country, String rating, String defaultMarket) {
        country.getClass();
        rating.getClass();
        defaultMarket.getClass();
        String trim = StringsKt.trim(rating).toString();
        // The prefix is added only when every character is a digit. "16" becomes "FSK 16", while
        // "16+" and an empty rating stay unchanged.
        if (country.equals("DE") && trim.length() > 0) {
            int i = 0;
            while (true) {
                if (i >= trim.length()) {
                    trim = "FSK " + trim;
                    break;
                }
                if (!Character.isDigit(trim.charAt(i))) {
                    break;
                }
                i++;
            }
        }
        // For example, label("DE", "16", "US") gives "FSK 16 (DE)", and label("US", "PG-13", "US")
        // gives "PG-13".
        if (country.equals(defaultMarket)) {
            return trim;
        }
        return trim + " (" + country + ')';
    }

    /**
     * One bare certification value with no country tag. Prefers the usable entry whose key is 3, else the first
     * usable entry; null when none is usable. N/A markers are rejected here too.
     */
    public static String movieCert(List<? extends Pair> allCert) {
        ArrayList usableCerts = new ArrayList();
        Iterator iterator = allCert.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Keeps only entries whose second value is usable, so N/A and blank values never reach
            // the key-3 preference below.
            if (INSTANCE.usable((String) ((Pair) next).getSecond())) {
                usableCerts.add(next);
            }
        }
        int size = usableCerts.size();
        int i = 0;
        Object preferred;
        while (true) {
            if (i >= size) {
                preferred = null;
                break;
            }
            preferred = usableCerts.get(i);
            // The first usable entry keyed 3 wins. If none is keyed 3, the loop leaves preferred
            // null and the first usable entry is used instead.
            if (((Number) ((Pair) preferred).getFirst()).intValue() == 3) {
                break;
            } else {
                i++;
            }
        }
        Pair pair = (Pair) preferred;
        if (pair == null) {
            pair = (Pair) CollectionsKt.firstOrNull(usableCerts);
        }
        if (pair != null) {
            String second = (String) pair.getSecond();
            if (second != null) {
                return StringsKt.trim(second).toString();
            }
        }
        return null;
    }

    /**
     * [omdbRating] labelled as a US rating for [defaultMarket], or null when it is missing or not usable.
     */
    public static String omdb(String omdbRating, String defaultMarket) {
        defaultMarket.getClass();
        String str = null;
        if (omdbRating != null) {
            AgeRatingLogic ageRatingLogic = INSTANCE;
            if (!ageRatingLogic.usable(omdbRating)) {
                omdbRating = null;
            }
            if (omdbRating != null) {
                // Always labelled as a US rating: no suffix when defaultMarket is "US", otherwise
                // " (US)" is appended.
                str = ageRatingLogic.label("US", omdbRating, defaultMarket);
            }
        }
        return str;
    }

    /**
     * The single age-rating chip value for [locale] from the country-keyed [ratings] map, or null when nothing usable
     * is present. Prefers the locale country, falls back to the US system for a non-US locale, and skips every empty /
     * N/A value — so a row only surfaces when there is a real rating to show.
     */
    public static String pick(Map<String, String> ratings, String locale) {
        String label;

        ratings.getClass();
        locale.getClass();
        String str = null;
        String str2 = ratings.get(locale);
        if (str2 != null) {
            AgeRatingLogic ageRatingLogic = INSTANCE;
            if (!ageRatingLogic.usable(str2)) {
                str2 = null;
            }
            if (str2 != null) {
                // Passing locale as both the country and the default market means the locale's own
                // rating is never given a country suffix.
                label = ageRatingLogic.label(locale, str2, locale);
                return label;
            }
        }
        // The US fallback runs only for a non-US locale. For a US locale with no usable value, the
        // result is null.
        if (!locale.equals("US")) {
            String str3 = ratings.get("US");
            if (str3 != null) {
                AgeRatingLogic ageRatingLogic2 = INSTANCE;
                if (!ageRatingLogic2.usable(str3)) {
                    str3 = null;
                }
                if (str3 != null) {
                    // A US rating shown for another locale carries a suffix, for example "PG-13
                    // (US)" when locale is "DE".
                    label = ageRatingLogic2.label("US", str3, locale);
                    return label;
                }
            }
        }
        return str;
    }
}
