package com.gallera.stream;

/** Decides when a row's "because" match count is shown. */
public final class BecauseLogic {
    public static final int $stable = 0;

    /** Fewest matches a row needs before its count is shown. */
    public static final int MIN_MATCHES = 2;
    public static final int SOURCES = 3;
    public static final BecauseLogic INSTANCE = new BecauseLogic();

    private BecauseLogic() {}

    /** Whether a row with this many matches shows its count. */
    public final boolean show(int matches) {
        return matches >= MIN_MATCHES;
    }
}
