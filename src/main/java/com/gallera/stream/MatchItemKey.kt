/*
 * Maps a list index to the key of the game at that index, using the supplied key function.
 */
package com.gallera.stream

private class MatchItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<SportData.Game>,
) :
    (Any?) -> Any? {
    operator fun invoke(index: Int) = key(items[index])
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())
}
