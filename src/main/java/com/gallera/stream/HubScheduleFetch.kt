/*
 * Fetches one league's schedule, records it under the league path in the given map, and may
 * republish everything gathered so far as the produced state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ProduceStateScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Lig fikstürünü semaforlu çeker; kısmî yayında toplananları anahtara göre tekilleştirip yayınlar. */
internal suspend fun ProduceStateScope<List<SportData.Game>>.hubScheduleFetch(
  gate: Semaphore, league: SportData.League,
  got: MutableMap<String, List<SportData.Game>>,
  hadCache: Boolean, ymd: String, day: MutableIntState,
) {
  // Cancellation is rethrown, and any other failure goes to Guard and counts as an empty schedule.
  val all = try {
    gate.withPermit {
      SportData.fetch(league, ymd, if (day.intValue == 0) 40_000L else 300_000L)
    }
  } catch (e: CancellationException) { throw e }
  catch (t: Throwable) { Guard.onError("hub:schedule:${league.name}", t); emptyList() }
  got[league.path] = all
  if (HubMemo.publishPartial(hadCache)) {
    val fresh = got.values.flatten().distinctBy { it.key }
    // An empty merge keeps the previous value.
    if (fresh.isNotEmpty()) value = fresh
  }
}
