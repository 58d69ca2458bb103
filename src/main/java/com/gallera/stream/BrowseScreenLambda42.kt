/*
 * A no-argument action over a coroutine scope, a MutableState and a FocusRequester. classId 0
 * calls openAndFocus and any other value calls closeAndFocus, both with the same three values.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class BrowseScreenLambda42(
    val scope: CoroutineScope,
    val state: MutableState<*>,
    val requester: FocusRequester,
    val classId: Byte,
) : () -> Any? {
    override fun invoke(): Any? =
        when (classId.toInt()) {
            0 -> openAndFocus(scope, state, requester)
            else -> closeAndFocus(scope, state, requester)
        }
}
