/*
 * Draws the event at position idx of items as an events page row, passing along the clock, live
 * items and play callback.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// One row of the events page list.
@Composable
fun LazyItemScope.EventsPageItem(
    idx: Int,
    items: List<EventLogic.Showcase>,
    now: Long,
    live: List<Item>,
    onPlay: (Item) -> Unit,
) {
    // items[idx] throws IndexOutOfBoundsException if idx is outside the list.
    val e = items[idx]
    EventPageRow(e, now, live, onPlay)
}
