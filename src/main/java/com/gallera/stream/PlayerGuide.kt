package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Focus steps of the guide (GuideCatStepHandler, GuideWrapKeyHandler).

/** Moves focus to category [step]: the category pane takes focus and keeps a row above and below in view. */
internal fun guideFocusCatAt(
    catReqs: List<FocusRequester>, catScope: CoroutineScope, inCats: MutableState<Boolean>,
    inBlock: MutableState<Boolean>, catState: LazyListState, step: Int,
) {
    inCats.value = true
    inBlock.value = false
    val info = catState.layoutInfo
    val vis = info.visibleItemsInfo.filter { it.offset >= info.viewportStartOffset && it.offset + it.size <= info.viewportEndOffset }
    val first = GuideFocusLogic.catScrollFirst(vis.firstOrNull()?.index ?: -1, vis.lastOrNull()?.index ?: -2, step)
    catScope.launch {
        if (first != null) runCatching { catState.scrollToItem(first) }
        withFrameNanos { }
        runCatching { catReqs.getOrNull(step)?.requestFocus() }
    }
}

/**
 * Channel rows wrap: jump to row [to] and focus it. Row [idx] holds [focus], the first row
 * [wrapStartReq] and the last row [wrapEndReq].
 */
internal fun guideWrapTo(
    jumpScope: CoroutineScope?, ls: LazyListState?, idx: Int, focus: FocusRequester, shown: List<Item>,
    wrapEndReq: FocusRequester, wrapStartReq: FocusRequester, to: Int,
) {
    if (to !in shown.indices) return
    val req = when (to) { idx -> focus; 0 -> wrapStartReq; else -> wrapEndReq }
    (jumpScope ?: return).launch {
        ls?.scrollToItem(to)
        repeat(2) { withFrameNanos { } }
        runCatching { req.requestFocus() }
    }
}
