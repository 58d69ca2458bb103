package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Focus and scroll steps of the live tab's category and channel lists (LiveTabKeyHandler,
// ChannelKeyHandler, CatFocusIndexAction*, ChannelFocusAction).

/** Records the focused category row; the edge wrap of [LiveTabKeyHandler] reads it. */
internal fun setCatFocusIndex(catFocusIdx: MutableIntState, index: Int) {
    catFocusIdx.intValue = index
}

/** Category list wrap: jump to row [to] and focus the first or last row there. */
internal fun wrapCat(plScope: CoroutineScope, catState: LazyListState, firstCat: FocusRequester, lastCat: FocusRequester, to: Int) =
    wrapList(plScope, catState, firstCat, lastCat, to)

/** Channel list wrap: jump to row [to] and focus the first or last channel there. */
internal fun wrapChan(plScope: CoroutineScope, chanState: LazyListState, firstChan: FocusRequester, lastChan: FocusRequester, to: Int) =
    wrapList(plScope, chanState, firstChan, lastChan, to)

private fun wrapList(scope: CoroutineScope, state: LazyListState, first: FocusRequester, last: FocusRequester, to: Int) {
    scope.launch {
        state.scrollToItem(to)
        // The target row is composed on the next frames; only then can its requester take focus.
        repeat(2) { withFrameNanos { } }
        runCatching { (if (to == 0) first else last).requestFocus() }
    }
}

/**
 * Brings row [i] into view: while an arrow key is held ([LiveHold.active]) the list jumps so it
 * keeps pace with the repeats, otherwise it scrolls smoothly. A row fully in view is left alone.
 */
internal suspend fun holdJump(ls: LazyListState, i: Int) {
    val info = ls.layoutInfo
    val inView = info.visibleItemsInfo.any {
        it.index == i && it.offset >= info.viewportStartOffset && it.offset + it.size <= info.viewportEndOffset
    }
    if (inView) return
    runCatching { if (LiveHold.INSTANCE.active()) ls.scrollToItem(i) else ls.animateScrollToItem(i) }
}
