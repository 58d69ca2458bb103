package com.gallera.stream;

import java.util.Locale;

/** Sport detection for search: an item whose title or group contains a sport keyword
 *  counts as sport. */
public final class SearchSport {
    private SearchSport() {}
    public static final SearchSport INSTANCE = new SearchSport();

    private static final java.util.List<String> WORDS = java.util.Arrays.asList(
        "sport", "dazn", "espn", "eurosport", "bein", "arena",
        "sky sport", "nba", "nfl", "nhl", "ufc", "f1", "fußball", "fussball",
        "football", "soccer", "tennis", "golf"
    );

    public final boolean isSport(com.gallera.stream.Item it) {
        // Locale.ROOT keeps lowercasing independent of the device locale.
        final String hay = (it.getTitle() + " " + it.getGroup()).toLowerCase(Locale.ROOT);
        for (final String w : WORDS) {
            // Plain substring match, so short words like "f1" or "nba" also hit inside longer
            // words.
            if (kotlin.text.StringsKt.contains(hay, w, false)) return true;
        }
        return false;
    }
}
