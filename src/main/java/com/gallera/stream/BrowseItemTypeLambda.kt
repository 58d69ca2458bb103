package com.gallera.stream

// Item content type for the browse grid: 0 for live items, otherwise 1 in landscape and 2 in portrait.
class BrowseItemTypeLambda(
    private val items: List<Any>,
    private val land: Boolean,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        // Every element must be an Item, or this cast throws.
        val n = items[i] as Item
        return when (n.kind) {
            Kind.LIVE -> 0
            else -> if (land) 1 else 2
        }
    }
}
