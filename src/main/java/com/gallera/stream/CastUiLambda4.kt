/*
 * Wraps a shared MutableIntState in a one-argument callback. invoke casts the value to Int and
 * hands it, with the state, to the handler classId picks; values other than 0 or 1 choose the
 * sport tab one.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

// Index change callback; classId selects the screen the callback belongs to.
class CastUiLambda4 : (Any?) -> Any? {
    val state: MutableIntState
    val classId: Byte

    constructor(state: MutableIntState, b: Byte) {
        classId = b
        this.state = state
    }

    override fun invoke(value: Any?): Any? {
        val newIndex = value as Int
        return when (classId.toInt()) {
            0 -> castOnIndexChange(newIndex, state)
            1 -> sportHubOnIndexChange(newIndex, state)
            else -> sportTabOnIndexChange(newIndex, state)
        }
    }
}
