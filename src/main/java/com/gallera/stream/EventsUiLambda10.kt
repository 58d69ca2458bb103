/*
 * Two-argument function object that receives a Composer and an Int and forwards them, with its
 * captured list, function, action and index, to one of three recompose functions. It calls
 * eventsListRecompose for classId 0, guideSearchRecompose for 1 and homePartsRecompose otherwise.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class EventsUiLambda10(
    val list: List<*>,
    val function: (Any?) -> Any?,
    val action: () -> Any?,
    val index: Int,
    val classId: Byte,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (classId.toInt()) {
        0 -> eventsListRecompose(
            list,
            function,
            action,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
        1 -> guideSearchRecompose(
            list,
            function,
            action,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
        else -> homePartsRecompose(
            list,
            function,
            action,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
    }
}
