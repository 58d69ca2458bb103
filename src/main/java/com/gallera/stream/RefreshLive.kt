/*
 * Runs loadLive for the given items on the Default dispatcher, so the work leaves the caller's
 * thread.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun refreshLive(live: List<Item>): List<Pair<Item, String>> = withContext(Dispatchers.Default) {
    loadLive(live)
}
