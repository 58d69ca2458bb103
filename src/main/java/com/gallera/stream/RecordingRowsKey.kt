/*
 * Looks up items[position] and passes the position and item to key, so callers supply only a
 * position; any Number is truncated to Int.
 */
package com.gallera.stream

class RecordingRowsKey(
    internal val key: Function2<Any?, Any?, Any?>,
    internal val items: List<*>,
) : Function1<Any?, Any?> {
    fun invoke(position: Int): Any? {
        return this.key.invoke(position, this.items[position])
    }

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }
}
