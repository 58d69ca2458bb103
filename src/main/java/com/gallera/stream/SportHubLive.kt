package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the sport channel bank and the sport link mapping for [live] off the main
 * thread. A failure in either step is ignored.
 */
internal suspend fun SportHubLive(live: List<Item>) {
    withContext(Dispatchers.Default) {
        // Separate runCatching blocks, so a failure building channels still lets SportLink.ensure
        // run.
        runCatching { SportLogic.sportChannels(live) }
        runCatching { SportLink.ensure(live) }
    }
}
