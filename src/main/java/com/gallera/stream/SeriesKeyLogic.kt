package com.gallera.stream

import java.util.Locale

/**
 * Identity keys for series and the checks that decide whether two
 * same-named series are different shows. Pure, so every branch can be
 * unit-tested.
 */
object SeriesKeyLogic {

    /** The value as a year when it is exactly a 19xx/20xx year, else null. */
    fun yearOf(name: String?): Int? =
        name?.takeIf { YEAR.matches(it) }?.toInt()

    // A bracketed year or country tag: "Dark (2017)", "The Office [US]".
    private val DIST = Regex("[\\(\\[]\\s*((?:19|20)\\d{2}|US|UK|AU|NZ|CA)\\s*[\\)\\]]", RegexOption.IGNORE_CASE)

    /**
     * Only the first match counts, uppercased, so "The Office (us)" gives "US".
     */
    fun distinguisher(name: String): String? =
        DIST.find(name)?.groupValues?.get(1)?.uppercase()

    private val YEAR = Regex("^(?:19|20)\\d{2}$")

    /**
     * Alias key: the player key, then "~" and the lowercased year when given,
     * then "~g" and the hex hash of the lowercased name when requested.
     */
    fun altKey(player: String, rawName: String, year: String?, sameSeason: Boolean): String {
        val sb = StringBuilder(player)
        if (year != null) sb.append('~').append(year.lowercase(Locale.ROOT))
        // The name is lowercased first, so "Dark" and "DARK" give the same suffix. String.hashCode
        // is fixed by the Java spec, so keys stay the same across runs.
        if (sameSeason) sb.append("~g").append(Integer.toHexString(rawName.lowercase(Locale.ROOT).hashCode()))
        return sb.toString()
    }

    /**
     * Only when both flags are set: two shows if the optional pair is provably
     * different, or the two tags differ, or both optional values are present
     * and differ.
     */
    fun differs(tag: String, dupTmdb: String?, canonMayDiffer: Boolean,
        dupYear: String, dupSeason: String?, sameSeason: Boolean,
        canonYear: String? = null, canonDist: String? = null): Boolean {
        if (!sameSeason || !canonMayDiffer) return false
        // Two canonical values that are both present and differ decide this before the tags are
        // compared.
        if (otherSeries(canonYear, canonDist)) return true
        return tag != dupYear || (dupTmdb != null && dupSeason != null && dupTmdb != dupSeason)
    }

    fun idKey(player: String, rawId: String): String {
        // Ids with anything but letters and digits are replaced by their hex hash.
        val tag = if (rawId.all(Char::isLetterOrDigit)) rawId else Integer.toHexString(rawId.hashCode())
        return player + "~i" + tag
    }

    /** True when both values are present and differ. */
    fun otherSeries(canonDist: String?, dupYear: String?): Boolean =
        canonDist != null && dupYear != null && canonDist != dupYear

    /** A series placeholder id (an .xtser path or a stalker:// series URI). */
    fun isPlaceholder(id: String): Boolean =
        id.endsWith(".xtser") || (id.startsWith("stalker://") && id.contains("/series/"))

    /** The raw id behind a series placeholder, or null. */
    fun placeholderId(id: String): String? = when {
        // substringAfterLast returns the whole id when there is no '/'. "a/123.xtser" gives "123",
        // and "a/.xtser" gives null.
        id.endsWith(".xtser") -> id.substringAfterLast('/', id).removeSuffix(".xtser").takeIf { it.isNotEmpty() }
        id.startsWith("stalker://") && id.contains("/series/") -> id
        else -> null
    }
}
