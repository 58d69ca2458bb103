/*
 * Same row format with two columns: English key, then one translation.
 */
package com.gallera.stream;

public final class DictSportNlKt {
    private static final String DictSportNl = "\nTable tennis¦Tafeltennis\nRally¦Rally";

    public static final String getDictSportNl() {
        return DictSportNl;
    }
}
