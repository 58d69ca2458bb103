package com.gallera.stream

/**
 * Highlights a category, leaves the channel list and remembers the focused index.
 */
class SelectCategoryAction(
    private val key: String,
    private val index: Int,
    private val hotCatState: androidx.compose.runtime.MutableState<String>,
    private val inChannelsState: androidx.compose.runtime.MutableState<Boolean>,
    private val catFocusIdxState: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke(): Unit {
        // selCatState is not changed here, so highlighting alone does not select the category's
        // channels.
        hotCatState.value = key; inChannelsState.value = false; catFocusIdxState.intValue = index
    }
}
