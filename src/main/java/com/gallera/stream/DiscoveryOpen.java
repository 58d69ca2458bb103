/*
 * Routes a catalog navigation result to either a VOD callback or a live callback, and records the
 * requested season in a process-wide static field. The season is written before the callback runs.
 * A callback therefore reads the new season for a series and null for a movie or live item.
 */
package com.gallera.stream;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

public final class DiscoveryOpen {
    public static final int $stable = 8;
    public static final DiscoveryOpen INSTANCE = new DiscoveryOpen();
    // Season requested by the last series navigation, null otherwise.
    public static volatile Integer season;

    public final Integer getSeason() {
        return season;
    }

    /**
     * A Nav subtype other than Movie, Series or Live ends in NoWhenBranchMatchedException and
     * leaves season untouched.
     */
    public final void open(CatalogMatchLogic.Nav nav, Function1 onVod, Function1 onLive) {
        if (nav instanceof CatalogMatchLogic.Nav.Movie) {
            season = null;
            onVod.invoke(((CatalogMatchLogic.Nav.Movie) nav).getItem());
            return;
        }
        if (nav instanceof CatalogMatchLogic.Nav.Series) {
            season = ((CatalogMatchLogic.Nav.Series) nav).getSeason();
            onVod.invoke(((CatalogMatchLogic.Nav.Series) nav).getItem());
        } else if (nav instanceof CatalogMatchLogic.Nav.Live) {
            season = null;
            onLive.invoke(((CatalogMatchLogic.Nav.Live) nav).getItem());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    private DiscoveryOpen() {
    }

    public final void setSeason(Integer season) {
        DiscoveryOpen.season = season;
    }
}
