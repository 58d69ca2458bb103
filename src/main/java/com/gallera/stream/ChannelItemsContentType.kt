package com.gallera.stream

/**
 * Returning null for every index lets all rows share one reuse pool.
 */
private class ChannelItemsContentType(
    private val items: List<Item>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // index check only; rows have no content type
        items[index]
        return null
    }

}
