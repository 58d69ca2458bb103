package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Alternative sources for a movie, resolved off the main thread.
suspend fun movieAlternatives(item: Item, all: List<Item>): List<Item> =
    withContext(Dispatchers.IO) { Sources.alternatives(item, all) }
