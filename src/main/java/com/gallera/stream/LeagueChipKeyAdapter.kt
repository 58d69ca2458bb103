/*
 * Maps a list index to the caller's non-null key for the league chip there.
 */
package com.gallera.stream

private class LeagueChipKeyAdapter(
    private val key: Function1<CatchupFilterLogic.Chip, Any>,
    private val items: List<CatchupFilterLogic.Chip>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
