package com.gallera.stream

/**
 * Finds the same movie across sources (same normalized mk and lang) so playback can offer the
 * other copies as alternative sources.
 */
object MovieSourcesLogic {

    /**
     * Returns the source item followed by every other MOVIE item with the same normalized mk AND
     * lang. Order: source first, peers in catalog order. Series or movies without peers yield a
     * single-item list.
     */
    fun scan(source: Item, all: List<Item>): List<Item> {
        if (source.kind != Kind.MOVIE) return listOf(source)
        val mk = source.mk
        val lang = source.lang
        // Includes the source itself when it is in [all]; it is removed by id below and put first.
        val hits = all.filter { it.kind == Kind.MOVIE && it.lang == lang && it.mk == mk }
        if (hits.isEmpty()) return listOf(source)
        // Source first, then the other matches in catalog order.
        val rest = hits.filter { it.id != source.id }
        return listOf(source) + rest
    }

    /** Combined hash of mk and lang, used by [MovieSourceIndex] to pre-filter same-mk-same-lang peers. */
    fun keyHash(mk: String, lang: String): Int = mk.hashCode() * 31 + lang.hashCode()
}
