/*
 * Maps a list index to the caller's content type for the sport chip at that index.
 */
package com.gallera.stream

private class SportChipContentTypeAdapter(
    private val contentType: Function1<CatchupFilterLogic.Chip, Any?>,
    private val items: List<CatchupFilterLogic.Chip>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
