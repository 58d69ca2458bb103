package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

/** Restart lambda shared by list composables with a focus target; [classId] selects the target. */
class HomePartsLambda62(
    val list: List<*>,
    val index: Int,
    val requester: FocusRequester,
    val action: Function1<*, *>,
    val changedFlags: Int,
    val classId: Byte,
) : (Composer, Int) -> Any? {

    /**
     * Value 0 targets HomePartsKt. Any other byte, negatives included, targets PlayerPanelsKt, and
     * both receive list, index, requester, action and changedFlags in that order.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0 -> HomePartsKt.`$r8$lambda$JrbmY1zPrnof6Ac1OOK4ZmRZzQg`(
            list, index, requester, action, changedFlags, composer, changed
        )
        else -> PlayerPanelsKt.`$r8$lambda$7LwssHNf5wf4OGhEepmkVy8j6CU`(
            list, index, requester, action, changedFlags, composer, changed
        )
    }
}
