/*
 * Holds the filter choices: a list of genre strings, a list of country string pairs and a list of
 * year strings. The constructor rejects null lists. It stores them without copying, and the
 * getters return the same list objects, so changes a caller makes to them show through here.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class Facets {
    public static final int $stable = 8;
    private final List<Pair<String, String>> countries;
    private final List<String> genres;
    private final List<String> years;

    public Facets(List<String> genres, List<Pair<String, String>> countries, List<String> years) {
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(countries, "countries");
        Intrinsics.checkNotNullParameter(years, "years");
        this.genres = genres;
        this.countries = countries;
        this.years = years;
    }

    public final List<String> getGenres() {
        return this.genres;
    }

    public final List<Pair<String, String>> getCountries() {
        return this.countries;
    }

    public final List<String> getYears() {
        return this.years;
    }
}
