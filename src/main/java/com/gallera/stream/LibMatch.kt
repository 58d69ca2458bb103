package com.gallera.stream

import kotlin.math.abs

/**
 * Matches history [Ref]s back to library [Item]s.
 *
 * The index is built once and reused while the source list is the same object.
 */
object LibMatch {
    /** Lowercases and strips everything that isn't a letter or digit. */
    fun norm(s: String): String = s.lowercase().filter { it.isLetterOrDigit() }

    /** A normalized title → [Item] index; series and everything else are kept apart.
     * Live channels are skipped. */
    class Index(items: List<Item>) {
        private val map = HashMap<String, ArrayList<Item>>()

        init {
            for (it in items) {
                if (it.kind == Kind.LIVE) continue
                // Series and everything else get separate prefixes, so the same title can exist as
                // both without colliding: a series "The Office!" is stored under "s|theoffice".
                map.getOrPut(key(it.kind == Kind.SERIES, norm(it.title))) { ArrayList(1) }.add(it)
            }
        }

        private fun key(tv: Boolean, n: String) = (if (tv) "s|" else "m|") + n

        /** Finds the [Item] best matching a history [Ref]. The title is tried first, then the
         * alternate name. If a year is known, it's required to match within ±1 when the item has one. */
        fun find(ref: Ref): Item? {
            val names = listOfNotNull(ref.title, ref.alt)
            for (name in names) {
                val n = norm(name)
                if (n.isEmpty()) continue
                val candidates = map[key(ref.isTv, n)] ?: continue
                val y = ref.year?.toIntOrNull()
                // Without a parsable year, the first item indexed under that key wins, meaning the
                // earliest in the source list.
                if (y == null) return candidates.first()
                // A ref year of 2010 accepts items from 2009 to 2011 and items with no year. If
                // none pass, the alternate name is tried next.
                candidates.firstOrNull { it.year == null || abs(it.year - y) <= 1 }?.let { return it }
            }
            return null
        }
    }

    // The index is cached for the last source list and reused while it is the same object.
    private var lastList: List<Item>? = null
    private var lastIndex: Index? = null

    @Synchronized
    fun indexFor(items: List<Item>): Index =
        lastIndex.takeIf { lastList === items } ?: Index(items).also {
            lastList = items
            lastIndex = it
        }

    /** Drops the cached index. */
    @Synchronized
    fun reset() {
        lastList = null
        lastIndex = null
    }

    /** The library items that appear in the history, deduplicated, in the order of [refs]. */
    fun matches(items: List<Item>, refs: List<Ref>, limit: Int = 60): List<Item> {
        val index = indexFor(items)
        val seen = HashSet<String>()
        val out = ArrayList<Item>()
        for (r in refs) {
            val it = index.find(r) ?: continue
            // Items are deduplicated by id, so the limit counts distinct items only.
            if (seen.add(it.id)) out.add(it)
            if (out.size >= limit) break
        }
        return out
    }
}
