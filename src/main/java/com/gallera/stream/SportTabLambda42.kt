/*
 * Binds a callback, a state and a list into a one-argument slot handler. The tag picks the primary
 * or secondary slot action.
 */
package com.gallera.stream

import androidx.compose.runtime.State

// Dispatches to the lambda body selected by classId.
class SportTabLambda42(private val callback: Function2<Any?, Any?, Unit>, private val state: State<*>, private val list: List<*>, private val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The cast runs before the when, so a p1 that is not a Slot fails whatever the tag.
        val slot = p1 as SportLogic.Slot
        return when (classId.toInt()) {
            0 -> SportTabKt.onSlotPrimary(callback, state, list, slot)
            else -> SportTabKt.onSlotSecondary(callback, state, list, slot)
        }
    }
}
