/*
 * Two-argument function object that passes a Composer and an Int, after its captured list,
 * function, flag, action, index and count, to eventsFlagListRecompose when classId is 0, or to
 * eventsFlagListAltRecompose otherwise. Both targets get the same arguments in the same order.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class EventsUiLambda24(
    val list: List<*>,
    val function: (Any?) -> Any?,
    val flag: Boolean,
    val action: () -> Any?,
    val index: Int,
    val count: Int,
    val classId: Byte,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (classId.toInt()) {
        0 -> eventsFlagListRecompose(
            list,
            function,
            flag,
            action,
            index,
            count,
            arg1 as Composer,
            arg2 as Int,
        )
        else -> eventsFlagListAltRecompose(
            list,
            function,
            flag,
            action,
            index,
            count,
            arg1 as Composer,
            arg2 as Int,
        )
    }
}
