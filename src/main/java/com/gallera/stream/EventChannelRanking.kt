package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Ranks the event's guide channels on the Default dispatcher, off the main thread.
suspend fun rankEventChannels(
    ev: EventLogic.Showcase,
    live: List<Item>,
): List<Item> = withContext(Dispatchers.Default) {
    // A missing guide ranks as an empty channel list instead of failing.
    EventLogic.rankChannels(
        ev.guide?.channels ?: emptyList(),
        ev.game,
        ev.title,
        live,
        eventKey = ev.id,
    )
}
