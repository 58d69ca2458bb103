/*
 * Sends a stored callback and two ints to one of four helpers chosen by classId.
 */
package com.gallera.stream

class PanelActionLambda(
    private val callback: (Any?) -> Any?,
    private val first: Int,
    private val second: Int,
    private val classId: Byte
) : () -> Any? {
    override fun invoke(): Any? {
        val b = classId
        val i = second
        val i1 = first
        val function = callback
        // The values 0, 1 and 2 select scrollStart, scrollEnd and focusItem; any other value,
        // including a negative byte, goes to pickItem.
        return when (b.toInt()) {
            0 -> scrollStart(function, i1, i)
            1 -> scrollEnd(function, i1, i)
            2 -> focusItem(function, i1, i)
            else -> pickItem(function, i1, i)
        }
    }
}
