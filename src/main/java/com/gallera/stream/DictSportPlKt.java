/*
 * Two-column variant of the sport table, matching its English keys exactly.
 */
package com.gallera.stream;

public final class DictSportPlKt {
    private static final String DictSportPl = "\nTable tennis¦Tenis stołowy\nRally¦Rajdy";

    public static final String getDictSportPl() {
        return DictSportPl;
    }
}
