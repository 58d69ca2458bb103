/*
 * Renders one channel row. It builds a focus modifier for the row's index, then passes the item,
 * that modifier and several remembered callbacks to ChannelLine. The callbacks share state with
 * the rest of the screen through the mutable states passed in: they write the focused index and
 * pane flag, and scroll chanState from plScope. When the favourites selection is active, the full
 * list is passed on as well.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders one channel row; the row's item is looked up by index in [items].
 */
class ChannelItemContent(
    private val items: List<Item>,
    private val firstChan: FocusRequester,
    private val restoreId: String?,
    private val restoreReq: FocusRequester,
    private val list: List<Item>,
    private val lastChan: FocusRequester,
    private val variantsOf: Map<String, List<Item>>,
    private val curList: ChList?,
    private val ctx: Context,
    private val myLists: List<ChList>,
    private val plScope: CoroutineScope,
    private val onOpen: (ChList) -> Unit,
    private val addList: ChList,
    private val onPlayNow: (ChannelPlayupRequest) -> Unit,
    private val sel: MutableState<String?>,
    private val focusTarget: MutableState<LiveChanTarget?>,
    private val inChannels: MutableState<Boolean>,
    private val chanFocusIdx: MutableIntState,
    private val chanState: LazyListState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // The row is looked up by index, so i must lie within items; the last-row anchor below is
        // checked against list, not items.
        val it = items[i]
        // Focus anchors for the first, restored and last rows; favourites also follow reordering.
        val itemMod = Modifier
            .then(if (i == 0) Modifier.focusRequester(firstChan) else Modifier)
            .then(if (it.id == restoreId) Modifier.focusRequester(restoreReq) else Modifier)
            .then(if (i == list.lastIndex) Modifier.focusRequester(lastChan) else Modifier)
            .then(
                if (sel.value == "#FAV")
                    Modifier.followFav(it.id)
                else
                    Modifier
            )
        // Each callback is wrapped in remember with its keys, so it is rebuilt only when one of
        // those keys changes. The first callback records the channel as recent before starting
        // playback.
        ChannelLine(
            it, itemMod,
            curList,
            remember(ctx, myLists, it) {
                { RecentChannels.note(ctx, it); LiveListener.play(ctx, it) }
            },
            remember(it, i, plScope) {
                {
                    // This runs when the row gains focus. It drops any pending focus target, marks
                    // the channel pane as active and stores the index; for example, row 5 sets
                    // chanFocusIdx to 5.
                    focusTarget.value = null
                    inChannels.value = true
                    chanFocusIdx.intValue = i
                    // scrollToItem suspends, so it is launched on plScope and finishes after this
                    // callback has returned.
                    plScope.launch { chanState.scrollToItem(i) }
                }
            },
            variantsOf[it.id].orEmpty(),
            remember(list, ctx, onOpen) {
                { l: ChList -> if (l.kind == ChList.TYPE_TMDB) list[liveLastIdx.intValue].let { onOpen(ChList(kind = ChList.TYPE_TRASH, pid = l.pid, name = l.name, itemId = it.id)) } else onOpen(l) }
            },
            if (sel.value == "#FAV") list else null,
            remember(addList, it, ctx, onPlayNow, list, onOpen) {
                {
                    // liveAfterAdd picks the action for this list and channel, and that action
                    // decides the follow-up; None does nothing.
                    when (liveAfterAdd(ctx, addList, it)) {
                        LiveAddAction.TmdbPicker -> onPlayNow(ChannelPlayupRequest(it, list, addList, focusRequest = false))
                        LiveAddAction.OpenListId -> onOpen(addList)
                        // The list for addList.pid is resolved inside the coroutine before onOpen
                        // receives it.
                        LiveAddAction.OpenListPid -> plScope.launch { onOpen(BuiltinLink.ensure(ctx, addList.pid)) }
                        LiveAddAction.None -> Unit
                    }
                }
            },
        )
    }
}
