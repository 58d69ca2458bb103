package com.gallera.stream

/**
 * Genre prefilter for live channels.
 *
 * Pure regex over group + title. Sports uses the existing [SportLogic]; the other genres use
 * case-insensitive regexes. Partitions may OVERLAP: every genre is tested against every item,
 * so a channel can appear in several genres. Empty genres are left out of the result.
 * [split] computes and memoises the partition (heavy on large lists, so call it off the main
 * thread); [peekOrEmpty] only reads the memo and never computes.
 */
object LiveGenre {

    data class Genre(val key: String, val label: String, val re: Regex?)

    // group = provider category name, title = channel name.
    val ALL: List<Genre> = listOf(
        Genre("GEN:sport", "Sports", null),
        Genre("GEN:movies", "Movies", rx("\\b(films?|movies?|cinema\\w*|kino|cine\\w*|sinema\\w*|filmovi|premiere|cinemax|hbo|serien|series|serije|dizi)\\b")),
        Genre("GEN:doku", "Documentaries", rx("documentar\\w*|\\bdoku\\w*|discovery|nat\\s?geo|national\\s?geographic|\\bhistory\\b|animal\\s?planet|\\bdmax\\b|nautilus|explore|\\bscience\\b|dokumentar\\w*")),
        Genre("GEN:kids", "Kids", rx("\\bkids?\\b|kinder|children|cartoon\\w*|\\bnick\\w*|disney|junior|\\bbaby\\w*|toon\\w*|boomerang|ragazzi|çocuk|djeca|dječji|\\bkika\\b|jetix|\\bpogo\\b")),
        Genre("GEN:news", "News", rx("\\bnews\\b|nachrichten|\\bn-?tv\\b|\\bcnn\\b|euronews|al\\s?jazeera|tagesschau|\\bwelt\\b|haber|vijesti|noticias|\\bnotizie\\b|\\binfo(rmation)?\\b|\\brtl\\s?aktuell\\b")),
        Genre("GEN:music", "Music", rx("\\bmusic\\w*|musik|\\bmtv\\b|\\bvh1\\b|\\bviva\\b|\\bklubbing\\b|\\bradio\\b|\\bmuzik\\w*")),
    )

    private fun rx(s: String) = Regex(s, RegexOption.IGNORE_CASE)
    fun byKey(key: String): Genre? = ALL.firstOrNull { it.key == key }

    /**
     * Only checks the prefix; byKey may still return null for an unknown GEN: key.
     */
    fun isGenreKey(key: String): Boolean = key.startsWith("GEN:")

    /**
     * Genres with a regex match it against the channel's group or title; a genre without
     * a regex (Sports) delegates to [SportLogic].
     */
    fun matches(genre: Genre, item: Item): Boolean {
        val re = genre.re
            ?: return SportLogic.isSportChannel(item)
        return re.containsMatchIn(item.group) || re.containsMatchIn(item.title)
    }

    // Memoised per stream-list IDENTITY (not content); the three most recent splits are kept.
    private val last = ArrayList<Pair<List<Item>, LinkedHashMap<String, List<Item>>>>()

    private fun compute(list: List<Item>): LinkedHashMap<String, List<Item>> {
        val m = LinkedHashMap<String, List<Item>>()
        ALL.forEach { g ->
            val b = ArrayList<Item>()
            for (it in list) if (matches(g, it)) b.add(it)
            // Genres with no match get no key; key order follows ALL.
            if (b.isNotEmpty()) m[g.key] = b
        }
        return m
    }

    /**
     * Memo-only read: returns the memoised split for this exact list, or an empty map.
     * Never computes.
     */
    fun peekOrEmpty(list: List<Item>): LinkedHashMap<String, List<Item>> =
        synchronized(this) { last.firstOrNull { it.first === list }?.second } ?: LinkedHashMap()

    /** Compute/memo split. Call only off the main thread for large lists. */
    fun split(list: List<Item>): LinkedHashMap<String, List<Item>> {
        synchronized(this) {
            // Lookup is by identity (===), so a new list with equal content misses and is
            // recomputed.
            last.firstOrNull { it.first === list }?.let { return it.second }
        }
        // Computed outside the lock so other callers are not blocked; two threads splitting the
        // same list may both compute and both be memoised.
        val m = compute(list)
        synchronized(this) {
            last.add(0, list to m)
            // Newest entry sits at index 0; trimming from the end keeps the three most recent
            // lists.
            while (last.size > 3) last.removeAt(last.size - 1)
        }
        return m
    }
}
