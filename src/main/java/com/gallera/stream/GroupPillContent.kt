/*
 * Draws one group pill per lazy-list index by casting the entry at that index to
 * EpisodeLogic.Group and labelling it with EpisodeLogic.label. The pill at index gi is marked
 * selected and carries groupReq. Its click handler is an EpisodeGroupClick built from the group
 * and the shared anchor and epFocusIdx holders.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

internal class GroupPillContent(
    private val items: List<*>,
    private val gi: Int,
    private val groupReq: FocusRequester,
    private val anchor: MutableIntState,
    private val epFocusIdx: IntArray,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the entry is null or not a Group.
        val g = items[index]!! as EpisodeLogic.Group
        val label = EpisodeLogic.label(g)
        // Only the gi pill gets groupReq, so requesting focus on it targets exactly that pill.
        val pillMod = if (index == gi) Modifier.focusRequester(groupReq) else Modifier
        val isSelected = index == gi
        // Rebuilt only when the anchor, the group or the epFocusIdx array instance changes.
        val pillClick = remember(anchor, g, epFocusIdx) {
            EpisodeGroupClick(g = g, epFocusIdx = epFocusIdx, anchor = anchor)
        }
        DetailPill(
            label = label,
            mod = pillMod,
            isSelected = isSelected,
            onClick = pillClick
        )
    }
}
