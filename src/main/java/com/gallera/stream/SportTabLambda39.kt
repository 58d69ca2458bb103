/*
 * Holds a MutableState and a MutableIntState and passes them, with the scope, the Composer and the
 * Int given at call time, to one of two selection composables in the same file.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Dispatches to the lambda body selected by classId.
class SportTabLambda39(private val state: MutableState<*>, private val intState: MutableIntState, private val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Tag 0 selects the item, and any other tag selects the row. The arguments are the same
        // either way.
        return when (classId.toInt()) {
            0 -> SportTabKt.selectionItem(state, intState, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> SportTabKt.selectionRow(state, intState, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
