/*
 * Splits a title with a trailing season marker into its base name and season number, and renumbers
 * an episode list to that season.
 */
package com.gallera.stream

import kotlin.text.Regex
import kotlin.text.RegexOption

/** Pure season-merge logic. */
object SeasonMergeLogic {
    /**
     * This matches the base text, a separator, an optional bracket, a season word or a bare "s",
     * optional zeros, and one or two digits; "Dark (Staffel 02)" gives "Dark" and 2.
     */
    private val MARK = Regex(
        """^(.*?\S)[\s._-]+[(\[]?\s*(?:s|season|seasons|staffel|saison|temporada|stagione|sezon|sezona|seizoen|sæson)\s*\.?\s*0*(\d{1,2})\s*[)\]]?$""",
        RegexOption.IGNORE_CASE)

    fun split(text: String): Pair<String, Int>? {
        val m = MARK.matchEntire(text.trim()) ?: return null
        // A zero season is rejected, so "Show S00" returns null.
        val number = m.groupValues[2].toIntOrNull()?.takeIf { it in 1..99 } ?: return null
        val base = m.groupValues[1].trim().trim('-', '|', ':', '.', '_', ' ')
        if (base.isBlank()) return null
        return base to number
    }

    /**
     * A list is moved to newSeason only when every episode says season 1; mixed, empty, or
     * target-1 lists come back unchanged.
     */
    fun remap(list: List<Episode>, newSeason: Int): List<Episode> =
        if (newSeason > 1 && list.isNotEmpty() && list.all { it.season == 1 })
            list.map { it.copy(season = newSeason) }
        else
            list
}
