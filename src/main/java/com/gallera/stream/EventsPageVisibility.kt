package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Warms the event logic and filters the page's events on the Default
// dispatcher; returns the whole filter result.
suspend fun filterEventsPage(
    shown: List<EventLogic.Showcase>,
    showWithout: Boolean,
    live: List<Item>,
): SportVisibilityLogic.View<EventLogic.Showcase> = withContext(Dispatchers.Default) {
    // Warming runs first so the visibility check below sees these live items.
    EventLogic.warm(shown, live)
    SportVisibilityLogic.filter(shown, showWithout) { eventKeptVisible(it, live) }
}
