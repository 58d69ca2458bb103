/*
 * Key handler for the category list that reacts to fresh up or down presses. It asks
 * GuideWrapLogic.wrapTarget for a target from the focus index, the number of names and the
 * direction, and consumes the event only when a target comes back, passing it to wrapCat with the
 * scope, scroll state and first and last focus requesters.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

internal class LiveTabKeyHandler(
    private val names: List<String>,
    private val floatingCat: MutableState<String?>,
    private val catFocusIdx: MutableIntState,
    private val plScope: CoroutineScope,
    private val catState: LazyListState,
    private val firstCat: FocusRequester,
    private val lastCat: FocusRequester,
) : (KeyEvent) -> Boolean {

    override fun invoke(ev: KeyEvent): Boolean {
        val ne = ev.nativeKeyEvent
        // Only key-down is handled; returning false leaves key-up and other events for other
        // handlers.
        if (ev.type != KeyEventType.KeyDown) return false
        val k = Key(ne.keyCode)
        // Held keys with a repeatCount above zero are skipped, so a wrap needs a fresh press.
        if ((k != Key.DirectionDown && k != Key.DirectionUp) || ne.repeatCount != 0) return false
        if (floatingCat.value != null) return false  // bez zawijania, gdy floatingCat ustawione
        // A null target means no wrap applies at this index, and the event stays unconsumed.
        val wrap = GuideWrapLogic.wrapTarget(catFocusIdx.intValue, names.size, k == Key.DirectionDown) ?: return false
        wrapCat(plScope, catState, firstCat, lastCat, wrap)
        return true
    }
}
