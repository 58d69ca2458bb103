/*
 * Asks the first keyboard item for focus; any Throwable thrown by requestFocus, for example from a
 * requester not yet attached, is swallowed.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

internal class RequestKbFocusAction10(
    private val itemScope: LazyItemScope,
    private val kbFirst: FocusRequester,
) : Function0<Unit> {
    override fun invoke() {
        try {
            kbFirst.requestFocus()
        } catch (e: Throwable) {
    }
}
}
