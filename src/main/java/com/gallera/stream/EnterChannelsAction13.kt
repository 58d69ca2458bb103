/*
 * Wraps one call to enterChannels as a no-argument callback, handing on the captured scope,
 * first-channel focus requester, inChannels flag, sel and hot strings and channel list state
 * unchanged on each invoke.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class EnterChannelsAction13(
    private val plScope: CoroutineScope,
    private val firstChan: FocusRequester,
    private val inChannels: MutableState<Boolean>,
    private val sel: MutableState<String>,
    private val hot: MutableState<String>,
    private val chanState: LazyListState,
) : Function0<Unit> {
    override fun invoke() {
        enterChannels(plScope, firstChan, inChannels, sel, hot, chanState)
    }
}
