/*
 * Starts one fetch per league concurrently for the given date, passing 40_000 when d is 0 and
 * 300_000 otherwise; results keep the league order.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.fetchLeagues(ls: List<SportData.League>, ymd: String, d: Int) = ls.map { async { SportData.fetch(it, ymd, if (d == 0) 40_000L else 300_000L) } }.awaitAll()
