/*
 * Runs guideEnterGrid with the stored category list, the rows remembered in lastRowByCat, the
 * current id, the pane flags and the State holders, passing ci as the last argument. Because
 * shownNow, lsNow and requesterForNow are State objects rather than plain values, the call can
 * read the shown items, list state and requester lookup as they stand when invoke runs, not as
 * they were when this object was built.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class GuideEnterGridFirst(
    private val ci: Int,
    private val cats: List<GuideCat>,
    private val lastRowByCat: HashMap<String, String>,
    private val curId: String,
    private val catScope: CoroutineScope,
    private val inCats: MutableState<Boolean>,
    private val inBlock: MutableState<Boolean>,
    private val catIdx: MutableIntState,
    private val shownNow: State<List<Item>>,
    private val lsNow: State<LazyListState>,
    private val requesterForNow: State<(Int) -> FocusRequester>,
    private val focus: FocusRequester,
) : Function0<Unit> {
    public override operator fun invoke() {
        guideEnterGrid(
            cats,
            lastRowByCat,
            curId,
            catScope,
            inCats,
            inBlock,
            catIdx,
            shownNow,
            lsNow,
            requesterForNow,
            focus,
            ci,
        )
    }
}
