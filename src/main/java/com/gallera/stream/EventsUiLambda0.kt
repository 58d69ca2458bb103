/*
 * Zero-argument function that passes its showcase, list and function to showcaseListAction when
 * classId is 0, else to showcaseListAltAction.
 */
package com.gallera.stream

class EventsUiLambda0(
    val showcase: EventLogic.Showcase,
    val list: List<*>,
    val function: (Any?) -> Any?,
    val classId: Byte,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> showcaseListAction(showcase, list, function)
        else -> showcaseListAltAction(showcase, list, function)
    }
}
