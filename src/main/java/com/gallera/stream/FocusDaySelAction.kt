/*
 * Click action that asks daySel for focus; any Throwable from the request is swallowed, so
 * invoking it never throws.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

class FocusDaySelAction(private val scope: LazyItemScope, private val daySel: FocusRequester) : () -> Unit {
    override fun invoke() {
        try {
            this.daySel.requestFocus()
        } catch (e: Throwable) {
            // moving focus is best-effort
        }
    }
}
