package com.gallera.stream

/** Builds the list key for an item at a given index. */
object LiveTabLiveHomeId : Function2<Int, Item, Any?> {
    override fun invoke(p1: Int, p2: Item): Any {
        val item = p2
        val index = p1
        // The index keeps keys distinct when ids repeat: id 42 at index 3 gives "42#3".
        return "${item.id}#$index"
    }
}
