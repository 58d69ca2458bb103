package com.gallera.stream

// the first category keeps one item per mk and language
internal suspend fun findResults(idx: SearchIndex, q: String): Triple<List<Item>, List<Item>, List<Item>> {
    val (m, s, l) = idx.find(q)
    // The key joins mk and lang with '|'. s and l pass through unchanged.
    return Triple(PlaylistLogic.firstPerKey(m) { "${it.mk}|${it.lang}" }, s, l)
}
