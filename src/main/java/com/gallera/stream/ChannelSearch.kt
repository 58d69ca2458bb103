package com.gallera.stream

import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Accent-insensitive substring channel search: a plain-substring filter over title and group,
 * ranked prefix → whole-word → somewhere, capped at [MAX_RESULTS].
 *
 * Normalized strings are memoized process-wide. The cache is bounded and clears itself once it
 * grows past its limit.
 */
object ChannelSearch {
    /** Hard cap on returned results. */
    const val MAX_RESULTS = 300

    private val MARKS = "\\p{InCombiningDiacriticalMarks}+".toRegex()
    private val NONWORD = "[^a-z0-9\\p{L}]+".toRegex()
    private val normCache = ConcurrentHashMap<String, String>()

    /** Lowercased + accent-stripped + punctuation-collapsed, so "CafÉ TV" matches "cafe tv". */
    fun norm(s: String): String {
        normCache[s]?.let { return it }
        val v = normNow(s)
        // Past 200,000 entries the whole cache is dropped at once, and racing threads may
        // recompute a value.
        if (normCache.size > 200_000) normCache.clear()
        normCache[s] = v
        return v
    }

    /**
     * Lowercase before NFD, then strip combining marks. ß has no decomposition, so it is replaced
     * by hand. Runs of other characters become one space, e.g. "Café-TV!" gives "cafe tv".
     */
    private fun normNow(s: String): String =
        Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD)
            .replace(MARKS, "").replace("ß", "ss").replace(NONWORD, " ").trim()

    /**
     * Ranks [items] against [query]. Every whitespace token must appear in title OR group (so
     * "uk sky" finds "Sky Sports HD" tagged group "(UK)"); ties sort by title length (short
     * names first), then input order.
     */
    fun filter(items: List<Item>, query: String): List<Item> {
        val q = norm(query)
        // A query that normalizes to nothing, such as "!!", returns no results rather than every
        // item.
        if (q.isEmpty()) return emptyList()
        val tokens = q.split(' ').filter { it.isNotEmpty() }
        return items.mapNotNull { item ->
            val t = norm(item.title)
            val rank = when {
                // Rank 3 means every token is present but at least one appears only in the group.
                // An item missing a token from both title and group is dropped.
                tokens.isNotEmpty() && !tokens.all { t.contains(it) } -> {
                    if (tokens.any { tok -> !t.contains(tok) && !norm(item.group).contains(tok) }) return@mapNotNull null
                    3
                }
                // Ranks 0 to 2 test the whole normalized query against the title: 0 is a prefix, 1
                // the start of a later word, 2 anywhere.
                t.startsWith(q) -> 0
                t.contains(" $q") -> 1
                else -> 2
            }
            rank to item
        }.sortedWith(compareBy({ it.first }, { it.second.title.length }))
            .take(MAX_RESULTS)
            .map { it.second }
    }
}
