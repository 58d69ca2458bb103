/*
 * Click action that asks progFirst for focus; any Throwable from the request is swallowed, so
 * invoking it never throws.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

class FocusProgFirstAction(private val scope: LazyItemScope, private val progFirst: FocusRequester) : () -> Unit {
    override fun invoke() {
        try {
            this.progFirst.requestFocus()
        } catch (e: Throwable) {
            // moving focus is best-effort
        }
    }
}
