package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Library items matching the title's "similar" list, excluding the title itself.
suspend fun similarItems(all: List<Item>, c: Credits, item: Item): List<Item> =
    withContext(Dispatchers.IO) {
        // The title is removed after matching, so it may still appear among the raw matches.
        LibMatch.matches(all, c.similar, 30).filter { it.id != item.id }
    }
