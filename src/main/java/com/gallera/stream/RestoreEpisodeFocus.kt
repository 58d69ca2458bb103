/*
 * Realigns the season, group and episode rows and, only when refocusEpState is set, clears that
 * flag and moves focus to one episode of the given group. The requested index in targetIdx[0] is
 * used once and reset to -1, and the clamped index is stored in epFocusIdx[0].
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun restoreEpisodeFocus(
    seasonRowState: LazyListState,
    seasons: List<Int>,
    epListState: LazyListState,
    groups: List<EpisodeLogic.Group>,
    groupRowState: LazyListState,
    gi: Int,
    group: EpisodeLogic.Group?,
    targetIdx: IntArray,
    epFocusIdx: IntArray,
    listState: LazyListState,
    seasonState: MutableIntState,
    refocusEpState: MutableState<Boolean>,
    focusedIdxState: MutableIntState,
    epReqs: HashMap<Int, FocusRequester>,
) {
    val curS = seasonState.intValue
    val sIdx = seasons.indexOf(curS)
    // indexOf gives -1 for an unknown season, and coercing keeps the scroll index at 0 or above;
    // for example, sIdx 5 scrolls to item 3.
    seasonRowState.scrollToItem((sIdx - 2).coerceAtLeast(0), 0)
    epListState.scrollToItem(0, 0)
    if (groups.size > 1) {
        groupRowState.scrollToItem((gi - 2).coerceAtLeast(0), 0)
    }
    if (!refocusEpState.value) return
    refocusEpState.value = false
    if (group == null) return
    val target = targetIdx[0]
    targetIdx[0] = -1
    // With no target, the group's first episode is used; for example, from 10 and to 19 with
    // target 25 gives 19.
    val idx = (if (target < 0) group.from else target).coerceIn(group.from, group.to)
    epFocusIdx[0] = idx
    val listIdx = idx - group.from
    // Ждём кадр, прокручиваем основной список ко второму элементу,
    // затем список эпизодов поближе к выбранному эпизоду.
    withFrameNanos { }
    listState.scrollToItem(1, 0)
    epListState.scrollToItem((listIdx - 1).coerceAtLeast(0), 0)
    // Сбрасываем отметку фокуса и до 10 раз запрашиваем фокус на эпизоде,
    // пока он на нём не окажется.
    focusedIdxState.intValue = -1
    var n = 0
    // There are at most ten tries, spaced one frame plus 30 ms apart.
    while (n < 10) {
        withFrameNanos { }
        if (focusedIdxState.intValue == idx) break
        runCatching { detailScreenFullEpReq(epReqs, idx).requestFocus() }
        delay(30)
        n += 1
    }
}
