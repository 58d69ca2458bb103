/*
 * Handles key presses for the episode at position j in group gi, sending directional presses
 * between episode groups, the season row and the group row. Through switchGroup and the launched focusActiveSeason
 * and focusActiveGroup it changes the shared focus arrays and season state, and it ignores
 * everything but KeyDown.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

internal class GroupKeyHandler(
    private val groups: List<EpisodeLogic.Group>,
    private val gi: Int,
    private val j: Int,
    private val targetIdx: IntArray,
    private val anchor: MutableIntState,
    private val refocusEp: MutableState<Boolean>,
    private val seasons: List<Int>,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val season: MutableIntState,
    private val scope: CoroutineScope,
    private val seasonRowState: LazyListState,
    private val seasonReq: FocusRequester,
    private val groupRowState: LazyListState,
    private val groupReq: FocusRequester,
): Function1<KeyEvent?, Boolean> {
    override fun invoke(event: KeyEvent?): Boolean {
        val it = event!!
        return if (it.type != KeyEventType.KeyDown) {
            false
        } else when (it.key) {
            Key.DirectionLeft -> {
                // Only the first press acts, at repeatCount 0, so holding the key does not jump
                // across several groups, yet repeats are still consumed by the true below.
                if (it.nativeKeyEvent.repeatCount == 0) {
                    // Left moves to the previous group when there is one; in the first group, or
                    // with a single group, it sends focus to the active season instead, so gi 0
                    // goes to the season row.
                    if (groups.size > 1 && gi > 0) switchGroup(gi, groups, targetIdx, anchor, refocusEp, seasons, enterAtEnd, startFirst, season, -1) else detailScreenFullFocusActiveSeason(scope, seasonRowState, seasons, season, seasonReq)
                }
                true
            }
            Key.DirectionRight -> {
                // Right passes +1 to switchGroup whatever gi is, and the key is consumed either
                // way.
                if (it.nativeKeyEvent.repeatCount == 0) switchGroup(gi, groups, targetIdx, anchor, refocusEp, seasons, enterAtEnd, startFirst, season, +1)

                true
            }
            // Up is consumed only from the first episode (j 0) when there is more than one group,
            // moving focus to the group row; otherwise it passes on.
            Key.DirectionUp -> if (j == 0 && groups.size > 1) { detailScreenFullFocusActiveGroup(scope, groupRowState, gi, groupReq); true } else false
            else -> false
        }
    }
}
