package com.gallera.stream

/** Pure dedupe policy for the Home rows. When the same title is eligible for several rows, the
 *  first row keeps it and later duplicates are dropped. Titles match on kind + normalized title +
 *  year. */
object HomeDedupeLogic {
    /** Minimum number of kept cards for a non-personal row. */
    const val MIN_ROW = 4

    /** The personal row id prefixes (the part before ':', e.g. "because:technology"); these rows
     *  only need a single card to stay. */
    val PERSONAL = setOf("resume", "wl", "hist", "because")

    /** Category names that duplicate generic browse rows (picks, new releases, trending, ...). */
    private val REDUNDANT_CAT = Regex("(?i)\\b(picks?|new releases?|just added|recently added|latest|trending|popular|top ?10|top picks|what'?s hot|new on)\\b")
    /**
     * Matches whole words anywhere in the id, ignoring case, so "Top 10 Movies" and "Latest
     * Additions" both count as redundant.
     */
    fun redundantCategory(id: String) = REDUNDANT_CAT.containsMatchIn(id)

    /** The dedupe key: kind + normalized title + year. */
    fun key(it: Item): String {
        // Every run of characters that are not letters or digits (in any script) becomes one
        // space, so "Spider-Man: Homecoming" and "spider man homecoming" match. Titles with none
        // of those characters reduce to an empty string.
        val t = it.title.lowercase().replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()
        // A missing year becomes 0, so undated copies of one title match each other.
        return "${it.kind.name}|$t|${it.year ?: 0}"
    }

    /** Resolve collisions: each (id, items) row sheds titles an earlier row already showed; a row
     *  left with fewer cards than its threshold is dropped. [isPersonal] picks the looser threshold
     *  for [PERSONAL] rows. Preserves row order + item order. */
    fun dedupe(
        rows: List<Pair<String, List<Item>>>,
        isPersonal: (String) -> Boolean = { HomeDedupeLogic.PERSONAL.contains(it.substringBefore(':')) },
    ): LinkedHashMap<String, List<Item>> {
        val done = HashSet<String>()
        val out = LinkedHashMap<String, List<Item>>()
        for ((id, items) in rows) {
            val n = MIN_ROW
            // Only a row that is kept claims its keys: a row dropped as too short showed nothing.
            // Repeats within one row are dropped too.
            val claimed = HashSet<String>()
            val kept = items.filter { key(it).let { k -> k !in done && claimed.add(k) } }
            val min = if (isPersonal(id)) 1 else n
            if (kept.size >= min) { out[id] = kept; done += claimed }
        }
        return out
    }
}
