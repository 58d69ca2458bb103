/*
 * Builds the lazy-list key for index i by passing i and items[i] to the supplied key function.
 */
package com.gallera.stream

public final class SportRowItemKey(
    private val key: Function2<Int, SportLogic.Slot, Any>,
    private val items: List<SportLogic.Slot>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return this.key.invoke(i, this.items[i])
    }
}
