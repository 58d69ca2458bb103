package com.gallera.stream

/**
 * Returns null for every index, so all rows share one content type. Indexing items still throws if
 * i is out of range.
 */
public final class SportRowItemContentType(
    private val items: List<SportLogic.Slot>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        this.items[i]
        return null
    }
}
