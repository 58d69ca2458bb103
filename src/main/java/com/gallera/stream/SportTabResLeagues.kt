/*
 * Fetches each fetchable kind-0 league concurrently for ymd and returns the results in league
 * order.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun CoroutineScope.leagueResults(ymd: String) = SportLeagues.fetchable()
    .filter { it.kind == 0 }
    .map { lg -> async { fetchLeague(lg, ymd) } }
    .awaitAll()
