/*
 * Fetches news for every league concurrently, keeping at most four articles each, in league order.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.fetchHubNews(leagues: List<SportData.League>): List<List<SportNews.Article>> =
    leagues.map { async { SportNews.fetch(it).take(4) } }.awaitAll()
