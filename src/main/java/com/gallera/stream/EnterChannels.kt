/*
 * Wraps enterChannels as a no-argument callback. It captures the scope, focus requester, panel
 * flags and list state that call needs, so it can be passed wherever a `() -> Unit` is expected.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class EnterChannels(
    private val plScope: CoroutineScope,
    private val firstChan: FocusRequester,
    private val inChannels: MutableState<Boolean>,
    private val sel: MutableState<String>,
    private val hot: MutableState<String>,
    private val chanState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        // Move from the category panel into the channel list.
        enterChannels(plScope, firstChan, inChannels, sel, hot, chanState)
    }
}
