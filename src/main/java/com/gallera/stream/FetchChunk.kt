package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

			/**
			 * Results follow chunk order; awaitAll throws on the first failed fetch.
			 */
			internal class FetchChunk(
				private val chunk: List<Item>,
			) {
				/** Fetches every item of the chunk concurrently in the given scope and awaits all results. */
				suspend operator fun invoke(scope: CoroutineScope): List<Any?> = chunk.map { scope.async { EpgFetchTask(it)() } }.awaitAll()
			}
