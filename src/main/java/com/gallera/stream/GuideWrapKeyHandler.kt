/*
 * Handles Up/Down presses on the item at idx of the shown list. A fresh press asks
 * GuideWrapLogic.wrapTarget for a target from the focused index, the list size and the direction.
 * A non-null target goes to guideWrapTo, and the event is consumed. Held repeats are timed through
 * the shared LiveHold fields: a repeat arriving under 110 ms after the last accepted step is
 * swallowed, and later ones pass on.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

// Up/Down at the list ends wraps focus around; held Up/Down repeats are throttled.
internal class GuideWrapKeyHandler(
    private val shown: List<Item>,
    private val focusedIdx: MutableIntState,
    private val jumpScope: CoroutineScope?,
    private val ls: LazyListState?,
    private val idx: Int,
    private val focus: FocusRequester,
    private val wrapEndReq: FocusRequester,
    private val wrapStartReq: FocusRequester,
) : Function1<KeyEvent, Boolean> {
    public override operator fun invoke(it: KeyEvent): Boolean {
        if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionDown || it.key == Key.DirectionUp) && it.nativeKeyEvent.repeatCount == 0) {
            val to = GuideWrapLogic.wrapTarget(focusedIdx.intValue, shown.size, it.key == Key.DirectionDown)
            if (to != null) {
                guideWrapTo(jumpScope, ls, idx, focus, shown, wrapEndReq, wrapStartReq, to)
                return true
            }
        }
        if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionDown || it.key == Key.DirectionUp) && it.nativeKeyEvent.repeatCount > 0) {
            val now = android.os.SystemClock.uptimeMillis()
            LiveHold.lastRepeat = now
            val minMs = 110L
            // For example, with a step at 1000 ms, repeats at 1050 and 1100 are swallowed, while
            // one at 1110 passes and becomes the new lastStep.
            if (now - LiveHold.lastStep < minMs) return true
            LiveHold.lastStep = now
        }
        // Accepted repeats and all other events are left for other handlers.
        return false
    }
}
