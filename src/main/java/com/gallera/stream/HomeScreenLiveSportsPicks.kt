package com.gallera.stream

import java.util.concurrent.CancellationException

/** Refreshes the live-sports data, then picks matches for [live].
 *  Best-effort: [] on failure; cancellation is rethrown. */
suspend fun liveSportsPicks(live: List<Item>): List<HomeLiveSportsLogic.Pick> = try {
    // Refresh finishes before picks runs, so the picks read freshly updated data.
    HomeLiveSports.refresh()
    HomeLiveSports.picks(live)
} catch (ce: CancellationException) { throw ce } catch (_: Throwable) { emptyList() }
