/*
 * Holds the six arguments enterChannels takes, so a call site can hand it over as a no-argument
 * callback that has no guard of its own.
 */
package com.gallera.stream

/**
 * Runs enterChannels with the captured scope, focus requester and states.
 */
class EnterChannelsAction2(
    private val plScope: kotlinx.coroutines.CoroutineScope,
    private val firstChan: androidx.compose.ui.focus.FocusRequester,
    private val inChannelsState:
        androidx.compose.runtime.MutableState<Boolean>,
    private val selCatState:
        androidx.compose.runtime.MutableState<String>,
    private val hotCatState:
        androidx.compose.runtime.MutableState<String>,
    private val chanGridState:
        androidx.compose.foundation.lazy.LazyListState
) : () -> Unit {
    /**
     * Unlike CategoryEnterAction, it neither checks floatingCatState nor sets hotCatState before
     * entering.
     */
    override fun invoke(): Unit = enterChannels(plScope, firstChan, inChannelsState, selCatState, hotCatState, chanGridState)
}
