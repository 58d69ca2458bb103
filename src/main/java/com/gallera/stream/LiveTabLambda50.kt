/*
 * Runs one of three helpers on the stored function and MutableState: ids 0 and 1 call an
 * emitState, and any other id calls LiveTabKt.commitState.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class LiveTabLambda50(
    private val context: Function1<*, *>,
    private val mutableState: MutableState<*>,
    private val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> LiveTabKt.emitState(context, mutableState)
        1 -> HomeScreenKt.emitState(context, mutableState)
        else -> LiveTabKt.commitState(context, mutableState)
    }
}
