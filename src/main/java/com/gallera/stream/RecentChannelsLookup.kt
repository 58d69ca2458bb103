package com.gallera.stream

import kotlinx.coroutines.CoroutineScope

/**
 * Resolves the wanted ids into Items from [liveAll], keeping the order of [want] and
 * dropping ids that have no match. Returns at most 10 items.
 */
internal class RecentChannelsLookup(
    private val want: List<String>,
    private val liveAll: List<Item>,
) : suspend (CoroutineScope) -> List<Item> {
    override suspend fun invoke(scope: CoroutineScope): List<Item> {
        val idxFor = HashMap<String, Int>(want.size * 2)
        // A repeated id keeps its first position; later copies leave null slots that filterNotNull
        // drops.
        want.forEachIndexed { i, id -> idxFor.putIfAbsent(id, i) }
        val slot = arrayOfNulls<Item>(want.size)
        for (c in liveAll) {
            val i = idxFor[c.id] ?: continue
            // The first live match wins, e.g. want [a,b] with live [b,a] gives [a,b].
            if (slot[i] == null) slot[i] = c
        }
        return slot.filterNotNull().take(10)
    }
}
