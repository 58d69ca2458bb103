/*
 * Captures one category's key with the shared Compose states, scope, focus requester and grid
 * state, and serves as that row's no-argument callback.
 */
package com.gallera.stream

/**
 * Enters the category's channels unless a category is being moved.
 */
class CategoryEnterAction(
    private val key: String,
    private val floatingCatState: androidx.compose.runtime.MutableState<String?>,
    private val hotCatState: androidx.compose.runtime.MutableState<String>,
    private val plScope: kotlinx.coroutines.CoroutineScope,
    private val firstChan: androidx.compose.ui.focus.FocusRequester,
    private val inChannelsState: androidx.compose.runtime.MutableState<Boolean>,
    private val selCatState: androidx.compose.runtime.MutableState<String>,
    private val chanGridState: androidx.compose.foundation.lazy.LazyListState
) : () -> Unit {
    override fun invoke() {
        // While floatingCatState holds a key, the call is ignored; otherwise hotCatState gets this
        // key before enterChannels receives the states.
        if (floatingCatState.value == null) { hotCatState.value = key; enterChannels(plScope, firstChan, inChannelsState, selCatState, hotCatState, chanGridState) }
    }

}
