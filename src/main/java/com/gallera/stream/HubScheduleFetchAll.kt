package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ProduceStateScope
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * Launches one fetch per fetchable league (gated by [gate]) and waits for all of them.
 * If the league list cannot be loaded, the error is reported and nothing is fetched.
 */
private fun CoroutineScope.fetchAll(
    gate: Semaphore, got: LinkedHashMap<String, List<SportData.Game>>, hadCache: Boolean,
    produceScope: ProduceStateScope<List<SportData.Game>>, ymd: String,
    day: MutableIntState
) = launch {
    // Cancellation is rethrown so the fetch still stops. Any other failure is reported and leaves
    // an empty list, so no league launches.
    val boards = try { SportLeagues.fetchable() } catch (e: CancellationException) { throw e } catch (t: Throwable) { Guard.onError("hub:schedule-leagues", t); emptyList() }
    // Each league runs as its own child; joinAll holds this job until every league finishes.
    boards.map { league -> launch { produceScope.hubScheduleFetch(gate, league, got, hadCache, ymd, day) } }.joinAll()
}
