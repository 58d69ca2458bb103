/*
 * Switches both the highlighted and the selected entry to "SEARCH", then asks the first keyboard
 * item for focus.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class SearchSelectAndFocusAction12(
    private val itemScope: LazyItemScope,
    private val hot: MutableState<String>,
    private val sel: MutableState<String>,
    private val kbFirst: FocusRequester,
) : Function0<Unit> {
    override fun invoke() {
        hot.value = "SEARCH"
        sel.value = "SEARCH"
        // Focus is requested after the state change, and any failure is swallowed, so the
        // selection stays "SEARCH" even if focus does not move.
        try {
            kbFirst.requestFocus()
        } catch (e: Throwable) {
    }
}
}
