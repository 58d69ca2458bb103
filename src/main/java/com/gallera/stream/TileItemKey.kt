package com.gallera.stream

/** Per-cell key, taken from the caller's key lambda. */
internal class TileItemKey(
    val key: (Int, Pair<String, List<ChList>>) -> Any?,
    val items: List<Pair<String, List<ChList>>>,
) : (Int) -> Any? {
    /**
     * Keys come from the same list the grid counts, so index stays in range.
     */
    override fun invoke(index: Int) = key(index, items[index])
}
