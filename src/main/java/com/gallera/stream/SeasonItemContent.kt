/*
 * Draws one season entry per lazy-list index, badged with how many of the item's episodes fall in
 * that season. The entry equal to the current season is marked selected and carries seasonReq.
 * focusActiveSeason calls requestFocus on seasonReq, so that call reaches only that entry. Each
 * entry's right action is a SeasonTargetReset. Every entry builds it from the same shared arrays
 * and states, so all entries write to one set of focus bookkeeping.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

internal class SeasonItemContent(
    private val items: List<*>,
    private val item: Item,
    private val seasonReq: FocusRequester,
    private val season: MutableIntState,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val targetIdx: IntArray,
    private val epFocusIdx: IntArray,
    private val refocusEp: MutableState<Boolean>,
    private val focusTick: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the entry is null or not an Int.
        val s = items[index]!! as Int
        // Episodes with seasons 1, 1 and 2 give season 1 a badge of 2.
        val badge = remember(item.id, s) { item.episodes.count { it.season == s } }
        val isCur = s == season.intValue
        val seasonPillMod = if (s == season.intValue) Modifier.focusRequester(seasonReq) else Modifier
        // Keys compare the array and state instances, not their contents, so in-place writes never
        // rebuild this.
        val seasonClick = remember(s, season, enterAtEnd, startFirst, targetIdx, epFocusIdx) {
            SeasonTargetReset(
                sn = s,
                enterAtEnd = enterAtEnd,
                startFirst = startFirst,
                targetIdx = targetIdx,
                epFocusIdx = epFocusIdx,
                season = season,
                refocusEp = refocusEp,
                focusTick = focusTick,
            )
        }
        SeasonEntry(season = s, count = badge, selected = isCur, modifier = seasonPillMod, onRight = seasonClick)
    }
}
