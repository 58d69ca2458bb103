package com.gallera.stream

/**
 * Zähler-Merken der letzten Aktualisierung — pro Katalog nur SUMMEN (kein
 * Inhalt, keine Namen). Hier nur reine Rechenlogik.
 */
object PlaylistCountLogic {

    /** Anzahl der Einträge je Art (LIVE, MOVIE, SERIES). */
    data class TypeCounts(val live: Int, val movies: Int, val series: Int)

    fun encode(c: TypeCounts) = "${c.live},${c.movies},${c.series}"

    /** null bei jedem sichtbaren Fehlwert — kein Geisterziffer, kein Absturz. */
    fun decode(v: String?): TypeCounts? {
        // A null input gives null, and so does an empty string, because it splits into one part.
        val parts = v?.split(',') ?: return null
        if (parts.size != 3) return null
        // The return inside map leaves decode with null on the first non-numeric part. Trimming
        // accepts " 1, 2 ,3".
        val nums = parts.map { it.trim().toIntOrNull() ?: return null }
        // Negative counts are rejected, so encoding a negative triple does not round-trip.
        if (nums.any { it < 0 }) return null
        return TypeCounts(nums[0], nums[1], nums[2])
    }

    fun of(episodes: List<Item>): TypeCounts {
        var live = 0
        var movies = 0
        var series = 0
        for (e in episodes) when (e.kind) {
            Kind.LIVE -> live++
            Kind.MOVIE -> movies++
            Kind.SERIES -> series++
        }
        return TypeCounts(live, movies, series)
    }

    fun summary(c: TypeCounts, tLive: String, tMovies: String, tSeries: String): String =
        "$tLive: ${c.live}  ·  $tMovies: ${c.movies}  ·  $tSeries: ${c.series}"
}
