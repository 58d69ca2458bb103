/*
 * Pairs a flag and a FocusRequester, and uses classId to choose whether they set up
 * FocusProperties (0) or handle a FocusDirection (any other value).
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class SidebarLambda3(
    val flag: Boolean,
    val requester: FocusRequester,
    val classId: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when(classId.toInt()) {
            0 -> sidebarFocusProperties(flag, requester, p1 as FocusProperties)
            else -> sidebarFocusEnter(flag, requester, p1 as FocusDirection)
        }
}
