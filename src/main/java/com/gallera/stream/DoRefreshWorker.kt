/*
 * Fetches EPG tables for channels in batches of conc, storing each result in tables under the
 * channel url. After each batch it emits a progress view through onUpdate, but only if at least
 * 2.5 seconds have passed since lastEmit, which callers share across calls.
 */
package com.gallera.stream

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.yield

internal suspend fun CoroutineScope.doRefreshWorker(
    chans: List<Item>,
    conc: Int,
    lastEmit: Ref.LongRef,
    gate: Semaphore,
    tables: ConcurrentHashMap<String, List<EpgEntry>>,
    onUpdate: (SportCatchupStore.View) -> Unit,
    snapLock: ReentrantLock,
    live: List<Item>,
    infoOf: (Item) -> CatchupInfo?,
    now: Long,
    games: LinkedHashMap<String, SportData.Game>,
    legacy: LinkedHashMap<String, SportCatchupLogic.Entry>,
    archiveN: Int,
) {
    // chunked needs conc above zero; for example, 5 channels with conc 2 give batches of 2, 2 and
    // 1.
    for (chunk in chans.chunked(conc)) {
        // Suspends between batches so cancellation and other coroutines can run.
        yield()
        // All fetches in a batch run at once, and awaitAll waits for the whole batch; one failing
        // fetch fails this call.
        chunk
            .map { c -> async { tables[c.url] = EpgTableStore.fetchTable(gate, c) } }
            .awaitAll()
        // Emit a progress snapshot at most every 2.5 seconds.
        val t = System.currentTimeMillis()
        if (t - lastEmit.element >= 2500L) {
            lastEmit.element = t
            // Errors while building the snapshot are dropped, so fetching continues.
            runCatching {
                val v = doRefreshProgress(snapLock, tables, live, infoOf, now, games, legacy, archiveN)
                if (v != null && !v.isEmpty()) onUpdate(v)
            }
        }
    }
}
