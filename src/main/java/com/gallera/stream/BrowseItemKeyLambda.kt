package com.gallera.stream

// Item key for the browse grid/list: passes the index and the item at it to [key].
class BrowseItemKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * The index must be valid for items, or items[i] throws.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
