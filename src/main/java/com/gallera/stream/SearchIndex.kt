package com.gallera.stream

import java.text.Normalizer
import java.util.Locale
import kotlin.comparisons.compareBy

/**
 * Typo-tolerant search over the catalogue. Queries match either as an exact
 * substring of the normalised title or, for longer queries with few exact
 * hits, within a small edit-distance budget (tolerant of a typo or two).
 * This only finds the candidate matches; it does not rank them.
 */
class SearchIndex(val all: List<Item>) {

    /**
     * Normalised once at construction; keys[i] always belongs to all[i].
     */
    val keys = Array(all.size) { all[it].title.norm() }

    /** movies, series, channels — each a list of matching items (unranked). */
    fun find(query: String): Triple<List<Item>, List<Item>, List<Item>> {
        val q = query.norm()
        val movies = ArrayList<Item>()
        val series = ArrayList<Item>()
        val channels = ArrayList<Item>()
        // A query that normalises to empty returns three empty lists.
        if (q.isEmpty()) return Triple(movies, series, channels)

        for (i in all.indices) {
            if (keys[i].contains(q)) {
                val item = all[i]
                when (item.kind) {
                    Kind.MOVIE -> movies.add(item)
                    Kind.SERIES -> series.add(item)
                    Kind.LIVE -> channels.add(item)
                }
            }
        }

        // Edit-distance fallback to forgive typos, for longer queries only.
        val total = movies.size + series.size
        // Only movie and series exact hits count toward the threshold; channel hits never do.
        val needFuzzy = total < 3 && q.length >= 4
        if (needFuzzy) {
            val budget = maxErrors(q.length)
            val scored = ArrayList<Pair<Int, Int>>() // (distance, index)
            for (i in all.indices) {
                if (all[i].kind == Kind.LIVE) continue
                val k = keys[i]
                // Distance is at least q.length minus k.length, so shorter keys cannot fit the
                // budget.
                if (k.length < q.length - budget) continue
                // Skipping exact hits keeps an item from being added twice.
                if (k.contains(q)) continue // already found above
                val d = approxDist(q, k)
                if (d <= budget) scored.add(d to i)
            }
            // Nearest first, shorter titles breaking ties; at most 40 fuzzy hits follow the exact
            // ones.
            scored.sortedWith(compareBy({ it.first }, { keys[it.second].length }))
                .take(40)
                .forEach { (_, i) ->
                    val item = all[i]
                    if (item.kind == Kind.MOVIE) movies.add(item) else series.add(item)
                }
        }
        return Triple(movies, series, channels)
    }

    companion object {
        const val FUZZY_BELOW = 3
        const val FUZZY_MAX = 40

        private val MARKS = Regex("\\p{Mn}+")

        /**
         * Five characters allow one error; six or more allow two.
         */
        fun maxErrors(len: Int) = if (len >= 6) 2 else 1

        /**
         * Minimum edit distance from [q] to any substring of [k] (costs: substitute,
         * insert, delete), so the parts of [k] before and after the match cost nothing.
         *
         * Cost O(|q| * |k|).
         */
        fun approxDist(q: String, k: String): Int {
            val m = q.length
            if (m == 0) return 0
            val col = IntArray(m + 1) { it } // column for an empty k-prefix
            // Matching an empty substring costs m deletions, the worst case.
            var best = m
            for (j in k.indices) {
                var prev = col[0]; var v = 0; col[0] = 0 // row 0 is always 0: start anywhere in k
                for (i in 1..m) {
                    val tmp = col[i]
                    val cost = if (q[i - 1] == k[j]) 0 else 1
                    // Example: approxDist("matrx", "the matrix") is 1, one insert.
                    v = minOf(col[i] + 1, col[i - 1] + 1, prev + cost) // delete, insert, match
                    col[i] = v; prev = tmp
                }
                if (col[m] < best) best = col[m] // finish anywhere in k
            }
            return best
        }

        /** Lower-case + strip diacritics ("Édition" -> "edition"). */
        fun String.norm(): String =
            lowercase(Locale.ROOT)
                .let { Normalizer.normalize(it, Normalizer.Form.NFD) }
                .replace(MARKS, "")
                .replace("ß", "ss")
    }
}
