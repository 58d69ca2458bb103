package com.gallera.stream

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Keeps the card at index [cur] eased toward the centre of the row.
 *
 * Whenever the card is visible, the offset between its centre and the viewport centre is observed and the
 * row is scrolled by a fraction (40%) of that offset. Offsets of 1.5px or less are ignored.
 */
suspend fun androidx.compose.foundation.lazy.LazyListState.centreFollow(cur: Int) {
    // A negative index means no card to follow, so the flow is never started.
    if (cur < 0) return
    // collectLatest cancels a scroll still running when a newer offset arrives.
    snapshotFlow { centreOffset(this@centreFollow, cur) }
        .collectLatest { off ->
            val o = off ?: return@collectLatest
            // The dead band stops endless sub-pixel corrections around the centre.
            if (kotlin.math.abs(o) <= 1.5f) return@collectLatest
            // A positive offset (card right of centre) scrolls forward, moving the content left.
            scrollBy(o * 0.4f)
        }
}

/** How far the [idx] card's centre is from the viewport centre, in px — null if the card is off-screen. */
private fun centreOffset(state: LazyListState, idx: Int): Float? {
    val info = state.layoutInfo
    val it = info.visibleItemsInfo.firstOrNull { v -> v.index == idx } ?: return null
    // Example: offset 200, size 100 gives centre 250; a 1000px viewport centre is 500, so the
    // result is -250.
    val itemCentre = it.offset + it.size / 2f
    val vpCentre = info.viewportSize.width / 2f
    return itemCentre - vpCentre
}
