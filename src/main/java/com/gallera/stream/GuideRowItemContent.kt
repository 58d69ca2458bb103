/*
 * Renders one channel row of the guide list. It pairs the item at index with callbacks built from
 * helper objects and with a focus requester from guideRequesterFor. Several callbacks get the same
 * mutable state holders, such as rowFocus, inBlock, inCats, focusedIdx and catIdx. These holders
 * link row focus, category focus and the info panel to state kept outside the row.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

// 채널 행 목록 itemsIndexed 항목 content.
private class GuideRowItemContent(
    private val items: List<Item>,
    private val curId: String,
    private val rowH: Int,
    private val dpm: Float,
    private val minStart: Long,
    private val base: Long,
    private val jumpScope: CoroutineScope,
    private val ls: LazyListState,
    private val applyMoveState: State<() -> Unit>,
    private val onArchive: (Int, Item) -> Unit,
    private val onPickIn: (Int, Item) -> Unit,
    private val shown: List<Item>,
    private val onPick: (Item) -> Unit,
    private val lastRowByCat: HashMap<String, String>,
    private val cats: List<GuideCat>,
    private val idx: Int,
    private val focus: FocusRequester,
    private val wrapEndReq: FocusRequester,
    private val wrapStartReq: FocusRequester,
    private val rowReqs: HashMap<String, FocusRequester>,
    private val viewMin: MutableIntState,
    private val nowSec: MutableLongState,
    private val winStart: MutableLongState,
    private val infoE: MutableState<Event?>,
    private val infoItem: MutableState<Item?>,
    private val maxSpan: Long,
    private val rowFocus: MutableState<IntArray?>,
    private val inBlock: MutableState<Boolean>,
    private val inCats: MutableState<Boolean>,
    private val rowReq: MutableState<FocusRequester?>,
    private val focusedIdx: MutableIntState,
    private val catIdx: MutableIntState
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Implementing the extension function type LazyItemScope.(Int) -> Unit turns its receiver into
     * the first parameter. The scope parameter is accepted but not used here.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
 // The index must be within items, or this lookup throws. The item also serves as a remember key
 // for several callbacks.
 val ch = items[index]
                // viewMin and nowSec are read as values during composition, so the row recomposes
                // when either changes. onWinStart and onFocus have no remember keys, so they are
                // built once per row slot and never rebuilt. The focus requester is computed again
                // on each composition instead of being remembered. isCurrent compares ids, so a
                // row with id equal to curId is marked current. rowH is an Int, and it is
                // converted to dp only here.
                GuideRow(
                    item = ch,
                    isCurrent = ch.id == curId,
                    onWinStart = remember { GuideRowWinStart(winStart) },
                    viewMinNow = viewMin.intValue,
                    dpm = dpm,
                    nowSec = nowSec.longValue,
                    rowHeightDp = rowH.dp,
                    skipPast = GuidePrefs.hidePast,
                    rowFocusRequester = guideRequesterFor(idx, focus, shown, wrapEndReq, wrapStartReq, rowReqs, index),
                    onShowEvent = remember(ch) { GuideRowInfo(ch, infoE, infoItem) },
                    onSeek = remember(minStart, base) { GuideRowSeek(minStart, base, maxSpan, viewMin, winStart) },
                    onJump = remember(ch, jumpScope, ls, index) { GuideRowJump(rowFocus, ch, jumpScope, ls, index) },
                    onFocus = remember { GuideRowFocusReq(rowFocus, inBlock, inCats, rowReq) },
                    applyMove = remember(applyMoveState) { GuideRowApplyMove(applyMoveState) }, 
                    onLeaveRight = remember(onArchive, ch) { GuideRowArchive(onArchive, ch) }, 
                    onLeaveLeft = remember(onPickIn, ch, shown, onPick) { GuideRowPickIn(onPickIn, ch, shown, onPick) }, 
                    onCatLeftFromTop = remember(index, shown, lastRowByCat, cats) { GuideRowCatSwitch(index, shown, focusedIdx, lastRowByCat, cats, catIdx) },
                )
    }
}
