/*
 * Turns a position into contentType applied to that item; the untyped entry point casts to Number
 * first.
 */
package com.gallera.stream

public class CatchupInnerContentType(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<*>,
) : (Any?) -> Any? {
    public fun invoke(i: Int): Any? {
        return contentType(items[i])
    }

    public override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }
}
