/*
 * Starts one concurrent fetch for each fetchable league whose kind is 0 and waits for them all.
 * The results keep league order, and any single failure fails the whole call.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.fetchResults(ymd: String): List<List<SportData.Game>> =
    SportLeagues.fetchable().filter { it.kind == 0 }.map { l ->
        async { fetchLeague(l, ymd) }
    }.awaitAll()
