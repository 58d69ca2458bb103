package com.gallera.stream

/** Only one content shape in list mode. */
internal class ListModeContentType(
    private val items: List<Item>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, although every cell returns null.
        items[index]
        return null
    }
}
