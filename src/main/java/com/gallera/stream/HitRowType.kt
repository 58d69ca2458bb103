package com.gallera.stream

class HitRowType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // All items share the null content type.
    override fun invoke(index: Int): Any? {
        // The lookup is kept, so an index outside items still throws.
        this.items[index]
        return null
    }
}
