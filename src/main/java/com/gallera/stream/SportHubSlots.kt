package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Computes carousel game-to-channel slots for [live] off the main thread, matching
 * channels through XMLTV. Lite mode looks 12 hours ahead with a limit of 200;
 * otherwise 48 hours ahead with a limit of 600.
 */
internal suspend fun SportHubSlots(lite: Boolean, live: List<Item>) = withContext(Dispatchers.Default) {
    // Time is in epoch seconds; 12 * 3600 = 43200 s ahead, 48 * 3600 = 172800 s ahead.
    if (lite) SportLogic.slots(live, { Xmltv.forItem(it) }, System.currentTimeMillis() / 1000L, 12 * 3600L, 200)
    else SportLogic.slots(live, { Xmltv.forItem(it) }, System.currentTimeMillis() / 1000L, 48 * 3600L, 600)
}
