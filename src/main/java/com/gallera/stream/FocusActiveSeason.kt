package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

// Scrolls the season row so the active season pill sits two places in from the
// start (clamped at the first item), waits two frames for layout, then focuses it.
internal suspend fun focusActiveSeason(
    seasonRowState: LazyListState,
    seasons: List<Int>,
    season: MutableIntState,
    seasonReq: FocusRequester,
) {
    // An absent season gives idx -1, which the clamp turns into item 0.
    val idx = seasons.indexOf(season.intValue)
    // For example, idx 5 scrolls to item 3, leaving two pills before it.
    seasonRowState.scrollToItem((idx - 2).coerceAtLeast(0))
    withFrameNanos {}
    withFrameNanos {}
    // Any exception from requestFocus is swallowed, so focus just stays where it was.
    runCatching { seasonReq.requestFocus() }
}
