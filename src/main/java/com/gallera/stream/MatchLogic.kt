package com.gallera.stream

import java.text.Normalizer

/**
 * Pure title-match and candidate-selection logic: title normalisation,
 * search-title cleanup and picking the best search candidate.
 */
internal object MatchLogic {

    /** A normalised search result. */
    data class Candidate(
        val id: Int,
        val name: String?,
        val original: String?,
        /** Release year as text, or null. */
        val year: String?,
        val votes: Int,
    )

    private val MARKS = Regex("\\p{Mn}+")
    private val NON_ALNUM = Regex("[^\\p{L}\\p{N}]+")

    /**
     * Diacritic-folded, punctuation-free, lower-case form of [s]; "&" becomes
     * " and " and "ß" becomes "ss". Null or blank input gives "".
     */
    fun norm(s: String?): String {
        if (s.isNullOrBlank()) return ""
        /**
         * Lower-casing before NFD lets the mark strip also fold capitals, e.g. "Café & Bar" gives
         * "cafe and bar" once the space runs collapse.
         */
        val folded = Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD)
            .replace(MARKS, "")
            .replace("&", " and ")
            .replace("ß", "ss")
        return NON_ALNUM.replace(folded, " ").trim()
    }

    /**
     * Leading provider prefix such as "NF - ", "UK - " or "MX | ". It is only
     * stripped when its 2-4 letter token is recognised by LangTagLogic.
     */
    private val LEAD =
        Regex("""^\s*[\[(|]?\s*([A-Za-z]{2,4})\s*(?:[\])|]\s*[-–|:]?|\s*[-–|:])\s*""")

    /** Trailing bracketed country code such as "(US)" or "[UK]". */
    private val COUNTRY_END =
        Regex("""\s*[\(\[]\s*(?:US|UK|AU|NZ|CA)\s*[\)\]]\s*$""", RegexOption.IGNORE_CASE)

    /**
     * The cleaned title used for searching: a trailing country tag is removed
     * (unless that leaves nothing), then up to two stacked provider prefixes
     * ("UK | NF - Title") are stripped as long as some title remains.
     */
    fun searchTitle(raw: String): String {
        var s = raw.trim()
        s = s.replace(COUNTRY_END, "")
        // A title that is only a country tag, such as "(US)", is kept whole.
        if (s.isEmpty()) s = raw.trim()
        // Strip up to two stacked provider prefixes ("UK | NF - Title").
        repeat(2) {
            val m = LEAD.find(s) ?: return@repeat
            if (LangTagLogic.detect(m.groupValues[1]) != null) {
                val rest = s.substring(m.range.last + 1).trim()
                // A prefix is never stripped when it is all the title has, so "UK - " stays as it
                // is.
                if (rest.isNotEmpty()) s = rest
            }
        }
        return s
    }

    /**
     * True when the normalised search title of [searchedTitle] equals the
     * normalised [candName] or [candOriginal]. An empty title never matches.
     */
    fun sameTitle(searchedTitle: String, candName: String?, candOriginal: String? = null): Boolean {
        val q = norm(searchTitle(searchedTitle))
        // Without this, an empty query would equal norm(null), which is "", and match every
        // nameless candidate.
        if (q.isEmpty()) return false
        return q == norm(candName) || q == norm(candOriginal)
    }

    /**
     * Pick among [cands] those matching [searchedTitle]; when [year] is given,
     * candidates with that year are preferred. The one with the most votes
     * wins. If no candidate matches the title, the first candidate is returned.
     */
    fun pick(searchedTitle: String, year: Int?, cands: List<Candidate>): Candidate? {
        if (cands.isEmpty()) return null
        val exact = cands.filter { sameTitle(searchedTitle, it.name, it.original) }
        // With no title match, the result depends on the order of [cands].
        if (exact.isEmpty()) return cands.first()
        val yq = year?.toString()
        // Years compare as text, so a candidate with a null year never counts as a year match.
        val yearOk = if (yq != null) exact.filter { it.year == yq } else emptyList()
        // On equal votes, the earliest of the tied candidates is kept.
        return (yearOk.ifEmpty { exact }).maxByOrNull { it.votes }
    }

    /**
     * False only when both counts are known and [searched] exceeds
     * [numberOfSeasons]. Unknown counts (0 or less) never veto.
     */
    fun seasonsFit(searched: Int, numberOfSeasons: Int): Boolean =
        searched <= 0 || numberOfSeasons <= 0 || searched <= numberOfSeasons
}
