/*
 * Runs Epg.now for every item concurrently in the caller's scope and returns the results in input
 * order.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

@Suppress("NOTHING_TO_INLINE")
private suspend inline fun CoroutineScope.epgNowForAll(xt: List<Item>) =
    xt.map { async { Epg.now(it) } }.awaitAll()
