package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

// One card of the events row; only the first card gets the focus requester.
@Composable
fun LazyItemScope.EventsRowItem(
    idx: Int,
    items: List<EventLogic.Showcase>,
    firstFocus: Boolean,
    first: FocusRequester,
    now: Long,
    live: List<Item>,
    onPlay: (Item) -> Unit,
) {
    val rf = items[idx]
    // Both must hold: with firstFocus off, not even card 0 takes the requester.
    val os = firstFocus && idx == 0
    val cristal = if (!os) {
        Modifier
    } else {
        Modifier.focusRequester(first)
    }
    // Every other card gets the plain Modifier, so focus can reach only card 0 through first.
    EventCard(rf, now, live, onPlay, cristal)
}
