package com.gallera.stream

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Full programme tables of many channels for the sports catch-up index: one channel's table
 * (XMLTV, else the Xtream `get_simple_data_table`, archive days included) fetched under the
 * caller's gate. Server answers are not kept in [EpgFull]'s cache, so a sweep over every
 * channel does not push out the guide's own entries.
 */
object EpgTableStore {
    suspend fun fetchTable(gate: Semaphore, ch: Item): List<EpgEntry> =
        gate.withPermit { EpgFull.getNoCache(ch) }
}
