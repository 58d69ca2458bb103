/*
 * Picks display names for playlists and a type label from the source flags. A name that is empty,
 * repeats the address, or looks like a host or IPv4 address is replaced by a numbered name.
 */
package com.gallera.stream;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class PlaylistNameLogic {
    public static final int $stable = 8;
    public static final PlaylistNameLogic INSTANCE = new PlaylistNameLogic();
    /**
     * At least one dotted label before a final label of two or more characters, with optional
     * scheme, port and path; e.g. "tv.host.net:8080" matches but a single word does not.
     */
    private static final Regex HOSTLIKE = new Regex("(?i)^(https?://)?([a-z0-9-]+\\.)+[a-z0-9-]{2,}(:\\d+)?(/\\S*)?$");
    private static final Regex IP = new Regex("^(https?://)?\\d{1,3}(\\.\\d{1,3}){3}(:\\d+)?(/\\S*)?$");

    private PlaylistNameLogic() {
    }

    // Falls back to a numbered name when the name is empty, equals the address or looks like a host.
    public final String display(String name, String url, int index) {
        String trimmed = StringsKt.trim((CharSequence) name).toString();
        if (trimmed.length() == 0 || StringsKt.equals(trimmed, StringsKt.trim((CharSequence) url).toString(), true) || looksLikeHost(trimmed)) {
            // index is zero-based, so the first playlist shows as "Playlist 1".
            return "Playlist " + (index + 1);
        }
        return trimmed;
    }

    public final boolean looksLikeHost(String name) {
        String trimmed = StringsKt.trim((CharSequence) name).toString();
        return HOSTLIKE.matches(trimmed) || IP.matches(trimmed);
    }

    public final String type(boolean stalker, boolean xtream) {
        // Stalker wins when both flags are set.
        return stalker ? "Stalker" : xtream ? "Xtream" : "M3U";
    }
}
