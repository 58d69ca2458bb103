package com.gallera.stream

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusProperties

/**
 * Groups the children so that focus leaving the group can be vetoed. Down is always held back,
 * up is released only near the list top, and other directions pass.
 */
fun Modifier.verticalFocusTrap(state: LazyListState?): Modifier = focusProperties {
    onExit = {
        val dir = when (requestedFocusDirection) {
            FocusDirection.Up -> FocusTrapLogic.Dir.UP
            FocusDirection.Down -> FocusTrapLogic.Dir.DOWN
            FocusDirection.Left -> FocusTrapLogic.Dir.LEFT
            FocusDirection.Right -> FocusTrapLogic.Dir.RIGHT
            else -> FocusTrapLogic.Dir.OTHER
        }
        // With no list state the list counts as at the top, so up can leave.
        // At the top means the first item is showing with an offset under 40 px. Any deeper
        // scroll keeps up-moves inside.
        val atTop = state == null || (state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset < 40)
        if (!FocusTrapLogic.INSTANCE.mayLeave(dir, atTop)) cancelFocusChange()
    }
}.focusGroup()
