package com.gallera.stream

/** Source alternatives for a title. */
object Sources {
    /** Index handed to [use]; only valid for the list it was built from. */
    @Volatile private var index: MovieSourceIndex? = null

    fun buildIndex(all: List<Item>): MovieSourceIndex {
        val cached = index
        // Reuse only when the cached index was built from this exact list instance; a fresh build
        // is not stored until it is passed to use.
        if (cached != null && cached.all === all) return cached
        return MovieSourceIndex.build(all)
    }

    fun use(built: MovieSourceIndex) { index = built }

    fun clearIndex() { index = null }

    /** Every stream that is the same movie as [title]. */
    fun alternatives(title: Item, all: List<Item>): List<Item> {
        val cached = index
        if (cached != null && cached.all === all) {
            val indexed = cached.alternatives(title)
            // A null lookup from the index still falls through to the scan.
            if (indexed != null) return indexed
        }
        // Without a matching index, fall back to a full scan.
        return MovieSourcesLogic.scan(title, all)
    }

    /** Picker rows for [list]; duplicate labels keep their numbered fallback. */
    fun asVariants(list: List<Item>): List<Variant> {
        val seen = HashMap<String, Int>()
        return list.map { item ->
            val base = listOf(item.quality, item.group.take(18))
                .filterNotNull()
                .joinToString(" · ")
                .ifBlank { "Source" }
            // Counts per label, so a second "HD · News" row becomes "HD · News (2)".
            val n = (seen[base] ?: 0) + 1
            seen[base] = n
            Variant(item.url, if (n == 1) base else "$base ($n)", item.quality, item.lang)
        }
    }
}
