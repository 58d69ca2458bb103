/*
 * Holds a sport-name table as one string: newline-separated rows, each an English key followed by
 * eight ¦-separated translations.
 */
package com.gallera.stream;

public final class DictSportKt {
    private static final String DictSport = "\nTable tennis¦Tischtennis¦Masa tenisi¦Stolni tenis¦Stolni tenis¦Stoni tenis¦Tenis de mesa¦Tennis de table¦Tennis tavolo\nRally¦Rallye¦Ralli¦Reli¦Reli¦Reli¦Rally¦Rallye¦Rally";

    public static final String getDictSport() {
        return DictSport;
    }
}
