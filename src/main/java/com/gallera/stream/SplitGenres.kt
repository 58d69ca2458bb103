/*
 * Runs LiveGenre.split over the live channels on Dispatchers.Default and suspends until it
 * finishes.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun splitGenres(live: List<Item>) = withContext(Dispatchers.Default) { LiveGenre.split(live) }
