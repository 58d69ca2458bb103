package com.gallera.stream

/** Row content type: reads the item at the index and gives no content type (null). */
class SportHubItemType(val items: List<String>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // This read still throws for an out-of-range index, as the key does.
        items[i]
        return null
    }
}
