/*
 * Zero-argument action that passes its Context and showcase to one of four functions by classId.
 * Every id other than 0 to 2 reaches sportPagesShowcaseAction.
 */
package com.gallera.stream

import android.content.Context

class EventsUiLambda20(
    val first: Context,
    val second: EventLogic.Showcase,
    val classId: Byte,
) : () -> Any? {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> showcaseContextAction(first, second)
        1 -> showcaseContextAltAction(first, second)
        2 -> myTeamsShowcaseAction(first, second)
        else -> sportPagesShowcaseAction(first, second)
    }
}
