package com.gallera.stream

/**
 * Pre-hashed index over movie items: [alternatives] compares int hashes of mk+lang and only
 * checks mk and lang on hash hits, instead of comparing strings across the whole catalog.
 */
class MovieSourceIndex private constructor(
    /** Original backing list. */
    val all: List<Item>,
    /** MOVIE item mk+lang hashes, in catalog order. */
    private val hashes: IntArray,
    /** Parallel to [hashes] — same index points to the MOVIE item at that hash. */
    private val movies: Array<Item?>,
) {
    /**
     * Same result as [MovieSourcesLogic.scan]: [item] first, then the other movies with the same
     * mk and lang. Hash hits are verified on mk and lang; an item with no peer returns [item].
     */
    fun alternatives(item: Item): List<Item> {
        if (item.kind != Kind.MOVIE) return listOf(item)
        val mk = item.mk; val lang = item.lang
        val h = MovieSourcesLogic.keyHash(mk, lang)
        // Collect exact mk+lang matches among the hash hits.
        var hits: ArrayList<Item>? = null
        // Linear pass over int hashes; different mk+lang pairs can share a hash, so each hit is
        // re-checked on the strings.
        for (i in hashes.indices) if (hashes[i] == h) {
            val m = movies[i] ?: continue
            if (m.lang == lang && m.mk == mk) {
                (hits ?: ArrayList<Item>(4).also { hits = it }).add(m)
            }
        }
        // No exact match at all, not even the item itself, for example when it isn't in the
        // catalog.
        if (hits == null) return listOf(item)
        // Match MovieSourcesLogic.scan's shape — source item first, then alternatives.
        val rest = ArrayList<Item>()
        // Drops every hit with the item's id, itself included, so it appears exactly once at the
        // head.
        for (h2 in hits!!) if (h2.id != item.id) rest.add(h2)
        return listOf(item) + rest
    }

    companion object {
        fun build(all: List<Item>): MovieSourceIndex {
            // The first pass sizes both arrays exactly. Filling in catalog order keeps
            // alternatives' order identical to scan's.
            var movieCount = 0
            for (it in all) if (it.kind == Kind.MOVIE) movieCount++
            val hashes = IntArray(movieCount)
            val movies = arrayOfNulls<Item>(movieCount)
            var i = 0
            for (it in all) if (it.kind == Kind.MOVIE) {
                if (i >= hashes.size) break
                hashes[i] = MovieSourcesLogic.keyHash(it.mk, it.lang)
                movies[i] = it
                i++
            }
            return MovieSourceIndex(all, hashes, movies)
        }
    }
}
