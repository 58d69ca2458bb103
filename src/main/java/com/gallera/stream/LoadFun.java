/*
 * Picks a waiting-screen line from elapsed milliseconds: nothing before five minutes, a rotating
 * quote with its author from five to ten minutes, then rotating sarcastic lines with no author.
 * stage() buckets the time, and line() turns the stage into an index by counting 15-second slots
 * since that stage began. Stage 3 from fifteen minutes is reported by stage(), but line() treats
 * it the same as stage 2.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class LoadFun {
    public static final LoadFun INSTANCE = new LoadFun();

    private static final List<Pair<String, String>> QUOTES;

    private static final List<String> SARCASM;

    /**
     * Thresholds are in milliseconds: 300000 is five minutes, 600000 ten and 900000 fifteen.
     */
    public static final long QUOTES_AFTER = 300_000L;

    public static final long SARCASM_AFTER = 600_000L;

    public static final long HINT_AFTER = 900_000L;

    /**
     * Each line stays on screen for 15 seconds before the next one.
     */
    public static final long ROTATE = 15_000L;
    public static final int $stable = 8;

    private LoadFun() {
    }

    public final List<Pair<String, String>> getQUOTES() {
        return QUOTES;
    }

    public final List<String> getSARCASM() {
        return SARCASM;
    }

    /** stage 0..3 -> what belongs on screen (null: nothing, just keep waiting) */
    public final Pair<String, String> line(long elapsed) {
        // Stage 1 example: elapsed 345000 gives (345000 - 300000) / 15000 = 3, and 3 % 9 = 3, so
        // the fourth quote is shown; the modulo wraps back to the first quote.
        int stage = stage(elapsed);
        long elapsed2;
        if (stage == 1) {
            elapsed2 = ((elapsed - QUOTES_AFTER) / ROTATE) % QUOTES.size();
            return QUOTES.get((int) elapsed2);
        }
        if (stage == 0) {
            return null;
        }
        // Stages 2 and 3 both end here. For example, elapsed 780000 gives (780000 - 600000) /
        // 15000 = 12, and 12 % 10 = 2, which selects the third sarcastic line. The second element
        // is null because these lines carry no author.
        elapsed2 = ((elapsed - SARCASM_AFTER) / ROTATE) % SARCASM.size();
        return new Pair<>(SARCASM.get((int) elapsed2), null);
    }

    /**
     * Bounds are inclusive, so exactly 300000 is already stage 1; any negative elapsed time is
     * stage 0.
     */
    public final int stage(long elapsed) {
        if (elapsed >= HINT_AFTER) {
            return 3;
        }
        if (elapsed >= SARCASM_AFTER) {
            return 2;
        }
        return elapsed >= QUOTES_AFTER ? 1 : 0;
    }

    static {
        // Both lists must stay non-empty because line() takes its index modulo their size.
        QUOTES = CollectionsKt.listOf(
                new Pair<>("Rome wasn't built in a day.", "Proverb"),
                new Pair<>("Adopt the pace of nature: her secret is patience.", "Ralph Waldo Emerson"),
                new Pair<>("The two most powerful warriors are patience and time.", "Leo Tolstoy"),
                new Pair<>("He that can have patience can have what he will.", "Benjamin Franklin"),
                new Pair<>("It does not matter how slowly you go as long as you do not stop.", "Confucius"),
                new Pair<>("Slow and steady wins the race.", "Aesop"),
                new Pair<>("Patience and fortitude conquer all things.", "Ralph Waldo Emerson"),
                new Pair<>("Have patience. All things are difficult before they become easy.", "Saadi"),
                new Pair<>("All good things come to those who wait.", "Proverb"));
        SARCASM = CollectionsKt.listOf(
                "Seriously, how many titles do they have?",
                "Still loading. Your provider apparently owns every movie ever made.",
                "At this point the playlist needs its own zip code.",
                "Somewhere a server is sweating. Probably yours.",
                "You could have watched a whole episode by now. Just saying.",
                "Your provider called. They want to know why you need all of this.",
                "This isn't a playlist anymore. It's a lifestyle.",
                "Grab a snack. Actually, grab two.",
                "Have you tried turning your patience off and on again?",
                "Counting titles\u2026 we ran out of fingers a while ago.");
    }
}
