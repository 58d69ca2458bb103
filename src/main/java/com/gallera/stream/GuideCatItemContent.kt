/*
 * Renders one category entry of a lazy list. It takes the category at the given index and marks it
 * active when that index equals catIdx. It gives the entry the focus requester from catReqs at the
 * same index, so items and catReqs must both cover every index the list asks for. Its focus, pick,
 * move and leave-left/right callbacks are helper objects kept with remember. These receive the
 * shared catIdx, inCats and inBlock holders themselves rather than their current values, so they
 * work with live values when they run later.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

// 카테고리 목록 itemsIndexed 항목 content.
internal class GuideCatItemContent(
    private val items: List<GuideCat>,
    private val catReqs: List<FocusRequester>,
    private val catState: LazyListState,
    private val catScope: CoroutineScope,
    private val cats: List<GuideCat>,
    private val applyMoveState: State<(GuideFocusLogic.Action) -> Unit>,
    private val lastRowByCat: HashMap<String, String>,
    private val curId: String,
    private val shownNow: State<List<Item>>,
    private val lsNow: State<LazyListState>,
    private val requesterForNow: State<(Int) -> FocusRequester>,
    private val focus: FocusRequester,
    private val catIdx: MutableIntState,
    private val inCats: MutableState<Boolean>,
    private val inBlock: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
 val cat = items[index]
                // Reading catIdx.intValue during composition makes this entry recompose when
                // catIdx changes. For example, with catIdx at 2, only the entry at index 2 is
                // active.
                val active = index == catIdx.intValue
                // The remember keys leave out the state holders. Each callback keeps the holders
                // it was first built with until one of its listed keys changes. When a key
                // changes, only that callback is rebuilt.
                GuideCatRow(
                    cat = cat,
                    active = active,
                    modifier = Modifier.focusRequester(catReqs[index]),
                    onFocus = remember(catState, index, catScope) { GuideCatVisibleScroll(catState, index, inCats, inBlock, catScope) },
                    onPick = remember(index, cats, catReqs, catScope, catState) { GuideCatStepHandler(index, cats, catReqs, catScope, inCats, inBlock, catState) },
                    applyMove = remember(applyMoveState) { GuideApplyMoveLeft(applyMoveState) }, 
                    onLeaveRight = remember(cats, lastRowByCat, curId, catScope, shownNow, lsNow, requesterForNow, focus, index) { GuideEnterGridFirst(index, cats, lastRowByCat, curId, catScope, inCats, inBlock, catIdx, shownNow, lsNow, requesterForNow, focus) }, 
                    onLeaveLeft = remember(cats, lastRowByCat, curId, catScope, shownNow, lsNow, requesterForNow, focus, index) { GuideEnterGridSecond(index, cats, lastRowByCat, curId, catScope, inCats, inBlock, catIdx, shownNow, lsNow, requesterForNow, focus) }
                )
    }
}
