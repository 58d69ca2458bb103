package com.gallera.stream

/**
 * Suggests completions for the word being typed, taken from words that occur in the
 * catalog's titles.
 */
class WordSuggest(items: List<Item>) {
    private val words: Array<String>
    private val counts: IntArray

    init {
        // Splits on runs of anything that is not a letter or digit. Example: "star-wars: part 2"
        // gives star, wars, part, 2.
        val split = Regex("[^\\p{L}\\p{N}]+")
        val freq = HashMap<String, Int>()
        for (it in items) for (w in it.title.lowercase().split(split)) {
            // Skips words under 3 chars and all-digit words such as "2019".
            if (w.length < 3 || w.all { c -> c.isDigit() }) continue
            freq[w] = (freq[w] ?: 0) + 1
        }
        // Kept sorted so suggest can binary-search by prefix.
        val sorted = freq.keys.sorted()
        words = sorted.toTypedArray()
        counts = IntArray(sorted.size) { freq[sorted[it]] ?: 0 }
    }

    /** Up to [limit] catalog words starting with [prefix], most frequent first. */
    fun suggest(prefix: String, limit: Int = 6): List<String> {
        val p = prefix.lowercase()
        // Prefixes shorter than 2 chars give no suggestions.
        if (p.length < 2) return emptyList()
        var lo = 0; var hi = words.size
        // Finds the first word not less than p. All words starting with p follow it contiguously.
        while (lo < hi) { val mid = (lo + hi) ushr 1; if (words[mid] < p) lo = mid + 1 else hi = mid }
        val idxs = ArrayList<Int>()
        var i = lo
        // The typed word itself is never suggested.
        while (i < words.size && words[i].startsWith(p)) { if (words[i] != p) idxs += i; i++ }
        // The sort is stable, so equal counts stay alphabetical.
        idxs.sortByDescending { counts[it] }
        return idxs.take(limit).map { words[it] }
    }

    companion object {
        /** Replace the last (partial) word of [query] with [word]; keeps ≤ 60 chars. */
        fun apply(query: String, word: String): String {
            val q = query.trimEnd()
            val sp = q.lastIndexOf(' ')
            val head = if (sp >= 0) q.substring(0, sp + 1) else ""
            // Example: "the dar" with "dark" gives "the dark ". take(60) may cut off the trailing
            // space.
            return (head + word + " ").take(60)
        }

        /** The word being typed; empty after a trailing space. */
        fun lastWord(query: String): String =
            if (query.endsWith(" ")) "" else query.substringAfterLast(' ', query)
    }
}
