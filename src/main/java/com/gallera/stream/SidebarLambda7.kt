/*
 * Forwards a two-argument call, a Composer and an Int, to restartSidebarItem (classId 0) or
 * restartSidebarRow (any other value). Both receive the same captured index, actions, modifier,
 * requester and changed value.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class SidebarLambda7(
    val index: Int,
    val action: Function1<Any?, Any?>,
    val modifier: Modifier,
    val requester: FocusRequester,
    val otherAction: Function1<Any?, Any?>,
    val changed: Int,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when(classId.toInt()) {
            // p2 is cast to Int and passed after the captured changed value, so neither target
            // sees a null second argument.
            0 -> restartSidebarItem(index, action, modifier, requester, otherAction, changed, p1 as Composer, p2 as Int)
            else -> restartSidebarRow(index, action, modifier, requester, otherAction, changed, p1 as Composer, p2 as Int)
        }

}
