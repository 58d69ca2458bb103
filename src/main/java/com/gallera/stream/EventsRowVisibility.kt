package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Warms the event logic and filters the row's events on the Default
// dispatcher; returns only the shown events.
suspend fun listEventsRow(
    raw: List<EventLogic.Showcase>,
    showWithout: Boolean,
    live: List<Item>,
): List<EventLogic.Showcase> = withContext(Dispatchers.Default) {
    // Warm before filtering so the visibility check sees the live items.
    EventLogic.warm(raw, live)
    // Only the shown list is returned; the rest of the filter result is dropped.
    SportVisibilityLogic.filter(raw, showWithout) { eventKeptVisible(it, live) }.shown
}
