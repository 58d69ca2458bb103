/*
 * Steps category focus forward or back. GuideFocusLogic.catStep turns ci, the category count and
 * the direction into a target index or null, and only a real target is passed to guideFocusCatAt.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class GuideCatStepHandler(
    private val ci: Int,
    private val cats: List<GuideCat>,
    private val catReqs: List<FocusRequester>,
    private val catScope: CoroutineScope,
    private val inCats: MutableState<Boolean>,
    private val inBlock: MutableState<Boolean>,
    private val catState: LazyListState,
) : Function1<Boolean, Boolean> {
    public override operator fun invoke(next: Boolean): Boolean {
        val step = GuideFocusLogic.catStep(ci, cats.size, next)
        if (step != null) {
            guideFocusCatAt(catReqs, catScope, inCats, inBlock, catState, step)
        }
        // Returns true only when a step was taken, so the caller can tell whether the input was
        // used.
        val handled = step != null
        return handled
    }
}
