/*
 * Derives UI and loading settings from a user mode and a device tier, and rewrites image URLs to
 * smaller width paths. Mode 1 gives a fixed light profile, and mode 2 gives four decoders with an
 * image tier of at least 1. Any other mode follows the tier after it is clamped to 0..2.
 */
package com.gallera.stream;

import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;

public final class DevicePerfLogic {
    public static final DevicePerfLogic INSTANCE = new DevicePerfLogic();

    public static final long SEARCH_DELAY_LIGHT_MS = 8000;
    public static final long GENRE_DELAY_MS = 8000;
    public static final long GENRE_DELAY_LIGHT_MS = 30000;

    public static final int AUTO = 0;
    public static final int WEAK = 1;
    public static final int STRONG = 2;

    private DevicePerfLogic() {}

    public static String cardPoster(String url, boolean small) {
        url.getClass();
        // Replaces every occurrence of the w500 path segment. A URL without it comes back
        // unchanged.
        return StringsKt.replace(url, "/t/p/w500/", small ? "/t/p/w185/" : "/t/p/w342/", false);
    }

    public static Profile profile(int mode, int tier) {
        boolean lowTier = true;
        // Out-of-range tiers are clamped, so 5 becomes 2 and -3 becomes 0.
        int coerceIn = RangesKt.coerceIn(tier, 0, 2);
        if (mode == 1) {
            return new Profile(true, true, true, 3000L, false, 30000L, 0, 2);
        }
        if (mode != 2) {
            if (coerceIn != 0) {
                lowTier = false;
            }
            // For example, tier 0 gives an 8000 ms search delay, a 30000 ms genre delay, image
            // tier 0 and 2 decoders. Tier 2 gives 3000 ms, 8000 ms, image tier 2 and 4 decoders,
            // and tier 1 gives 3000 ms, 8000 ms, image tier 1 and 2 decoders.
            return new Profile(false, false, false, lowTier ? 8000L : 3000L, true, lowTier ? 30000L : 8000L, coerceIn, coerceIn >= 2 ? 4 : 2);
        }
        // Tier 0 is raised to image tier 1 here. Every other setting is fixed in this mode.
        return new Profile(false, false, false, 3000L, true, 8000L, Math.max(coerceIn, 1), 4);
    }

    public static String smallBackdrop(String url, boolean small) {
        url.getClass();
        // Only the w1280 segment is rewritten, so backdrops at any other width pass through
        // unchanged.
        return StringsKt.replace(url, "/t/p/w1280/", small ? "/t/p/w300/" : "/t/p/w780/", false);
    }

    public static final class Profile {
        private final int decoders;
        private final long genreDelayMs;
        private final int imageTier;
        private final boolean keepHome;
        private final boolean reduceVisuals;
        private final long searchDelayMs;
        private final boolean searchOnDemand;
        private final boolean smallImages;

        /**
         * profile passes all eight values by position, so the order of these parameters must stay
         * in step with every call there.
         */
        public Profile(boolean reduceVisuals, boolean smallImages, boolean searchOnDemand, long searchDelayMs, boolean keepHome, long genreDelayMs, int imageTier, int decoders) {
            this.reduceVisuals = reduceVisuals;
            this.smallImages = smallImages;
            this.searchOnDemand = searchOnDemand;
            this.searchDelayMs = searchDelayMs;
            this.keepHome = keepHome;
            this.genreDelayMs = genreDelayMs;
            this.imageTier = imageTier;
            this.decoders = decoders;
        }

        public final int getDecoders() {
            return this.decoders;
        }

        public final long getGenreDelayMs() {
            return this.genreDelayMs;
        }

        public final int getImageTier() {
            return this.imageTier;
        }

        public final boolean getKeepHome() {
            return this.keepHome;
        }

        public final boolean getReduceVisuals() {
            return this.reduceVisuals;
        }

        public final long getSearchDelayMs() {
            return this.searchDelayMs;
        }

        public final boolean getSearchOnDemand() {
            return this.searchOnDemand;
        }

        public final boolean getSmallImages() {
            return this.smallImages;
        }
    }
}
