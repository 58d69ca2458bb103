package com.gallera.stream

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Semaphore

/** Fetches one channel's EPG with [gate] held and stores up to 400 entries of it in [tables]. */
private suspend fun refreshChannelEpg(gate: Semaphore, tables: ConcurrentHashMap<String, List<EpgEntry>>, ch: Item) {
    // Acquired before the try so release only follows a successful acquire.
    gate.acquire()
    try {
        val rows = runCatching { SportCatchupStore.epgSource(ch) }.getOrNull().orEmpty()
        // Failures or empty results keep the channel's previous table.
        if (rows.isNotEmpty()) tables[ch.id] = rows.take(400)
    } finally { gate.release() }
}
