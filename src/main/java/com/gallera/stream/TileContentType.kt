package com.gallera.stream

/** Only one content shape in tile mode. */
internal class TileContentType(
    val items: List<Pair<String, List<ChList>>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here; every cell shares the null type.
        items[index]
        return null
    }
}
