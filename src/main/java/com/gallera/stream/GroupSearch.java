/*
 * Matches whole words, ignoring case. normalize reduces a string to lowercase letters and digits,
 * with single spaces between words. matcher turns a normalized query into a predicate, and hits
 * filters a list with it, using the caller's function to get each element's text. Both the needle
 * and the text are padded with spaces, so plain substring search matches only at word boundaries.
 */
package com.gallera.stream;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GroupSearch {
    public static final int $stable = 0;
    public static final GroupSearch INSTANCE = new GroupSearch();

    private GroupSearch() {
    }

    public final String normalize(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        // z is true while the last output was a space, or nothing has been written yet. This way
        // leading and repeated non-alphanumeric characters become at most one space.
        boolean z = true;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                sb.append(Character.toLowerCase(ch));
                z = false;
            } else if (!z) {
                sb.append(' ');
                z = true;
            }
        }
        // Drops the single trailing space. For example, "  The-Movie! " becomes "the movie".
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    public final Function1<String, Boolean> matcher(String query) {
        String needle;
        Intrinsics.checkNotNullParameter(query, "query");
        String normalized = normalize(query);
        if (normalized.length() == 0) {
            // A query with no letters or digits gives null, and hits treats null as matching
            // everything.
            return null;
        }
        // A short last word must match a whole word; otherwise a word prefix is enough.
        if (StringsKt.substringAfterLast(normalized, ' ', normalized).length() <= 2) {
            // For example, "tv" gives " tv ", which matches "Live TV" but not "TVs", while "news"
            // gives " news", which also matches "Newsroom".
            needle = " " + normalized + " ";
        } else {
            needle = " " + normalized;
        }
        final String str = needle;
        return t -> matcher$lambda$0(str, t);
    }

    private static final boolean matcher$lambda$0(String str, String t) {
        Intrinsics.checkNotNullParameter(t, "t");
        // Case-sensitive contains is enough here because both sides are already lowercase.
        return StringsKt.contains(" " + INSTANCE.normalize(t) + " ", str, false);
    }

    public final <T> List<T> hits(List<? extends T> all, String query, Function1<? super T, String> texts) {
        Intrinsics.checkNotNullParameter(all, "all");
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(texts, "texts");
        Function1<String, Boolean> match = matcher(query);
        if (match == null) {
            // An empty query returns the input list object itself, not a filtered copy.
            return (List<T>) all;
        }
        ArrayList<T> arrayList = new ArrayList<>();
        for (T t : all) {
            if (match.invoke(texts.invoke(t)).booleanValue()) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }
}
