/*
 * Turns a focus callback into a call to one of nine screen handlers, each given the stored
 * function, the stored state and the new FocusState.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class LiveTabLambda43(
    private val slot0: Function0<*>,
    private val slot1: MutableState<*>,
    private val classId: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(focusState: Any?): Any? {
        val state = slot1
        // The cast runs before the switch, so any argument that is not a FocusState throws,
        // whatever the id.
        val focus = focusState as FocusState
        // Ids 0 to 7 each have their own handler, and every other id, negatives included, goes to
        // PlayerLiveKt.onFocusChange.
        return when (classId.toInt()) {
            0 -> LiveTabKt.onFocusEvent(slot0, state, focus)
            1 -> CategoriesScreenKt.onFocusChange(slot0, state, focus)
            2 -> ComponentsKt.onFocusChange(slot0, state, focus)
            3 -> DetailScreenKt.onFocusChange(slot0, state, focus)
            4 -> LiveTabKt.onFocusChange(slot0, state, focus)
            5 -> PlayerArchiveKt.onFocusChange(slot0, state, focus)
            6 -> PlayerGuideKt.onFocusChange(slot0, state, focus)
            7 -> PlayerLiveKt.onFocusEvent(slot0, state, focus)
            else -> PlayerLiveKt.onFocusChange(slot0, state, focus)
        }
    }
}
