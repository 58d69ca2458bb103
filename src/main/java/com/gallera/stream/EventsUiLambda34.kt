/*
 * Two-argument function object that puts its captured list, function and index in front of the
 * Composer and Int it is called with. It calls eventsSelectionRecompose for classId 0, otherwise
 * eventsSelectionAltRecompose.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class EventsUiLambda34(
    val list: List<*>,
    val function: (Any?) -> Any?,
    val index: Int,
    val classId: Byte,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (classId.toInt()) {
        0 -> eventsSelectionRecompose(
            list,
            function,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
        else -> eventsSelectionAltRecompose(
            list,
            function,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
    }
}
