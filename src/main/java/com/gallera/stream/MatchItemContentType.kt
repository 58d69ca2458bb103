/*
 * Maps a list index to the content type of the game at that index, using the supplied function.
 */
package com.gallera.stream

private class MatchItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<SportData.Game>,
) :
    (Any?) -> Any? {
    operator fun invoke(index: Int) = contentType(items[index])
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())
}
