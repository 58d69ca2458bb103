/*
 * Searches schedule entries made of channel, title, start and end. matches compares a title with a
 * query after norm strips case and every non-alphanumeric character. select filters a list of Hit
 * records against a current time in seconds, keeping entries either running now or starting within
 * the next 24 hours, then sorts by start and channel name and caps the count. All methods are
 * static, and the class holds no mutable state.
 */
package com.gallera.stream;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.comparisons.ComparisonsKt;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ProgSearchLogic {

    public static final int $stable = 0;
    /**
     * select applies this cap after sorting, so the 50 earliest hits survive rather than the first
     * 50 in input order.
     */
    public static final int LIMIT = 50;
    /**
     * 24 hours in seconds (86400); UPCOMING keeps starts in the range (now, now + 86400].
     */
    public static final long UPCOMING_SPAN_SEC = 24L * 3600L;
    public static final int XTREAM_FETCH_PER_REQUEST = 40;
    public static final ProgSearchLogic INSTANCE = new ProgSearchLogic();

    private ProgSearchLogic() {}

    /**
     * Immutable schedule entry; start and end are compared with select's nowSec, so they must use
     * the same unit, seconds.
     */
    public static final class Hit {
        public static final int $stable = 0;


        public Hit(@NonNull String channelId, @NonNull String channel, @NonNull String title, long start, long end) {
            if (channelId == null) throw new NullPointerException("channelId");
            if (channel == null) throw new NullPointerException("channel");
            if (title == null) throw new NullPointerException("title");
            this.channelId = channelId;
            this.channel = channel;
            this.title = title;
            this.start = start;
            this.end = end;
        }

        @NonNull
        private final String channelId;
        @NonNull
        private final String channel;
        @NonNull
        private final String title;
        private final long start;
        private final long end;

        @NonNull
        public final String getChannel() { return channel; }
        @NonNull
        public final String getChannelId() { return channelId; }
        public final long getEnd() { return end; }
        public final long getStart() { return start; }
        @NonNull
        public final String getTitle() { return title; }

    }

    // LIVE = running now; UPCOMING = airs within UPCOMING_SPAN_SEC
    public enum Mode {

        LIVE,

        UPCOMING;

        @NonNull
        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

        @NonNull
        public static EnumEntries getEntries() { return entries; }
    }

    /**
     * Key extractors for compareBy in select: start, boxed as a Long, sorts first, and the channel
     * name breaks ties.
     */
    @NonNull
    private static final Comparable startKey(@NonNull Hit hit) {
        if (hit == null) throw new NullPointerException();
        return hit.getStart();
    }

    @NonNull
    private static final Comparable channelKey(@NonNull Hit it) {
        if (it == null) throw new NullPointerException();
        return it.getChannel();
    }

    /** Lowercase, strip everything that isn't a letter or digit, so
     *  "Yormix Kal Hani (S2-B11)" still matches a typed "yormix kalhani". */
    public static boolean matches(@NonNull String title, @NonNull String query) {
        if (title == null) throw new NullPointerException("title");
        if (query == null) throw new NullPointerException("query");
        // Queries that normalise to fewer than two characters never match, so "a" or "!!" gives
        // false while "K-2" becomes "k2" and is searched; without this, an empty query would match
        // every title.
        String q = norm(query);
        if (q.length() < 2) return false;
        // This is a plain substring test on both normalised forms, so word order still matters:
        // "kalhani yormix" finds nothing in the example title.
        return StringsKt.contains(norm(title), q, false);
    }

    public static String norm(@NonNull String s) {
        if (s == null) throw new NullPointerException("s");
        StringBuilder b = new StringBuilder();
        // Locale.ROOT makes lowering independent of the device locale; isLetterOrDigit also keeps
        // non-Latin letters, so "Café 2" becomes "café2".
        String lower = s.toLowerCase(Locale.ROOT);
        for (int i = 0, n = lower.length(); i < n; i++) {
            char c = lower.charAt(i);
            if (Character.isLetterOrDigit(c)) b.append(c);
        }
        return b.toString();
    }

    /** Hits for the mode, ordered by start then channel, at most LIMIT of them. */
    @NonNull
    public static List<Hit> select(@NonNull List<Hit> all, long nowSec, @NonNull Mode mode) {
        if (all == null) throw new NullPointerException("all");
        if (mode == null) throw new NullPointerException("mode");
        // One pass over all: the branch for mode keeps or skips each Hit; break leaves only the
        // switch, and continue moves to the next Hit.
        List out = new ArrayList<>();
        Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            Hit s = (Hit) iterator.next();
            switch (mode) {
                case LIVE:
                    // LIVE uses a half-open window: an entry from 100 to 200 is live at nowSec 100
                    // and 199, but not at 200.
                    if (s.getStart() <= nowSec && nowSec < s.getEnd()) {
                        out.add((Object) s);
                        break;
                    } else {
                        continue;
                    }
                case UPCOMING:
                    // A start equal to nowSec counts as LIVE, not UPCOMING; with nowSec 1000, a
                    // start of 87400 is included and 87401 is not.
                    if (s.getStart() > nowSec && s.getStart() <= nowSec + UPCOMING_SPAN_SEC) {
                        out.add((Object) s);
                        break;
                    } else {
                        continue;
                    }
                default:
                    // Unreachable while Mode has only these two constants; a new constant would
                    // land here and throw.
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        }
        List res = (List) out;
        // Sorting comes before take, so the kept hits are the earliest by start; equal starts are
        // ordered by channel name in case-sensitive String order.
        return (List) CollectionsKt.take(
                CollectionsKt.sortedWith(res, ComparisonsKt.compareBy(
                        (Function1<Hit, Comparable<?>>) ProgSearchLogic::startKey,
                        (Function1<Hit, Comparable<?>>) ProgSearchLogic::channelKey)),
                LIMIT);
    }
}
