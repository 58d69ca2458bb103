/*
 * Forwards one fixed move, a left move from the categories pane, to whichever handler
 * applyMoveState holds at the moment it is invoked.
 */
package com.gallera.stream

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

internal class GuideApplyMoveLeft(
    private val applyMoveState: State<Function1<GuideFocusLogic.Action, Unit>>,
) : Function0<Unit> {
    public override operator fun invoke() {
        val applyMove: (GuideFocusLogic.Action) -> Unit by applyMoveState
        applyMove(GuideFocusLogic.left(GuideFocusLogic.Pane.CATEGORIES))
    }
}
