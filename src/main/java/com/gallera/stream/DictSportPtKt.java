/*
 * Holds the same two English keys, each paired with one translation.
 */
package com.gallera.stream;

public final class DictSportPtKt {
    private static final String DictSportPt = "\nTable tennis¦Tênis de mesa\nRally¦Rally";

    public static final String getDictSportPt() {
        return DictSportPt;
    }
}
