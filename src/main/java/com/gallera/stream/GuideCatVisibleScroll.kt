/*
 * Makes the categories pane active and may animate the category list toward an item that
 * GuideFocusLogic.catScrollFirst picks from the fully visible range and ci. Only a non-null pick
 * starts a scroll, in catScope.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GuideCatVisibleScroll(
    private val catState: LazyListState,
    private val ci: Int,
    private val inCats: MutableState<Boolean>,
    private val inBlock: MutableState<Boolean>,
    private val catScope: CoroutineScope,
) : Function0<Unit> {
    public override operator fun invoke() {
        // Both flags are set whether or not a scroll follows.
        inCats.value = true
        inBlock.value = false
        val info = catState.layoutInfo
        // Only items lying fully inside the viewport count as visible
        val vis = info.visibleItemsInfo.filter {
            return@filter it.offset >= info.viewportStartOffset && it.offset + it.size <= info.viewportEndOffset
        }
        // With nothing fully visible, first is -1 and last is -2, an empty range where last lies
        // below first.
        val target = GuideFocusLogic.catScrollFirst(vis.firstOrNull()?.index ?: -1, vis.lastOrNull()?.index ?: -2, ci)
        if (target != null) {
            catScope.launch {
                try {
                    catState.animateScrollToItem(target)
                } catch (e: Throwable) {
                    return@launch
                }
            }
        }
    }
}
