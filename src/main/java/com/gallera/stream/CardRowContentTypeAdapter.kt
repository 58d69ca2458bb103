/*
 * Maps a list index to the caller's content type for the card entry at that index.
 */
package com.gallera.stream

private class CardRowContentTypeAdapter(
    private val contentType: Function1<SportCatchupLogic.Entry, Any?>,
    private val items: List<SportCatchupLogic.Entry>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
