/*
 * Turns a row index into a list key by passing the index and its game to key.
 */
package com.gallera.stream

class CatchupGroupItemKeys(
    private val key: (Int, SportData.Game) -> Any,
    private val items: List<SportData.Game>
) : Function1<Int, Any?> {
    override operator fun invoke(
        index: Int
    ): Any? = key(index, items[index])
}
