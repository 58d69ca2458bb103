/*
 * Zero-argument action passing its Context and reminder entry to reminderEntryAction for classId
 * 0, else to reminderEntryAltAction.
 */
package com.gallera.stream

import android.content.Context

class EventsUiLambda6(
    val first: Context,
    val second: EventReminderLogic.Entry,
    val classId: Byte,
) : () -> Any? {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> reminderEntryAction(first, second)
        else -> reminderEntryAltAction(first, second)
    }
}
