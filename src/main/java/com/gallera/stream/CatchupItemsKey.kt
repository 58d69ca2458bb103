/*
 * Turns a position into key applied to that item; the untyped entry point casts to Number.
 */
package com.gallera.stream

public class CatchupItemsKey(
    internal val key: (Any?) -> Any?,
    internal val items: List<*>,
) : (Any?) -> Any? {
    public fun invoke(i: Int): Any? {
        return key(items[i])
    }

    public override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }
}
