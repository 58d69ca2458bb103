package com.gallera.stream

import kotlinx.coroutines.CoroutineScope

/** Loads the current EPG entry for [item]. */
class LiveTabChannelLineEpg(private val item: Item) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? {
        val s = this.item
        // The result is whatever Epg.now returns for the item captured at construction.
        return Epg.now(s)
    }
}
