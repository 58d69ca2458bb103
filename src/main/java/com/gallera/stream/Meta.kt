/*
 * Holds metadata for one movie or TV title, keyed by its TMDb id. score() picks one display score
 * by trying imdbRating, then rtRating, then falling back to rating.
 */
package com.gallera.stream

data class Meta(
    val tmdbId: Int,
    val isTv: Boolean,
    val poster: String?,
    val backdrop: String?,
    val overview: String?,
    val rating: Double?,
    val year: String?,
    val genres: List<String> = emptyList(),
    val runtime: Int? = null,
    val trailerKey: String? = null,
    val imdbId: String? = null,
    val imdbRating: String? = null,
    val rtRating: String? = null,
    val extended: Boolean = false,
    val genreIds: List<Int> = emptyList(),
    val lang: String? = null,
    val votes: Int = 0,
    val countries: List<String> = emptyList(),
    val uiLang: String? = "de",
    val checked: Boolean = false,
    val age: String? = null,
    val ageChecked: Boolean = false,
    val trailerLang: String? = null,
) {
    /** Beste verfügbare Rating-Quelle: IMDb > RT > TMDb. */
    fun score(): Double? {
        // A comma decimal is accepted, so "7,4" gives 7.4; a zero or unparsable value falls
        // through to the next source.
        imdbRating?.replace(',', '.')?.toDoubleOrNull()?.takeIf { it > 0 }?.let { return it }
        // A percentage is scaled to ten points, so "85%" gives 8.5.
        rtRating?.trim()?.removeSuffix("%")?.toDoubleOrNull()?.takeIf { it > 0 }?.let { return it / 10.0 }
        // This may be null when no source is present.
        return rating
    }
}
