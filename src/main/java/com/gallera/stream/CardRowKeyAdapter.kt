/*
 * Maps a list index to the caller's non-null key for the card entry there.
 */
package com.gallera.stream

private class CardRowKeyAdapter(
    private val key: Function1<SportCatchupLogic.Entry, Any>,
    private val items: List<SportCatchupLogic.Entry>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
