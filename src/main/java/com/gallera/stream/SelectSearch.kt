/*
 * Switches both the highlighted and the selected category to "SEARCH" and moves the category focus
 * index to row `i`.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class SelectSearch(
    private val hot: MutableState<String>,
    private val sel: MutableState<String>,
    private val catFocusIdx: MutableIntState,
    private val i: Int,
) : () -> Unit {
    override fun invoke() {
        hot.value = "SEARCH"
        sel.value = "SEARCH"
        catFocusIdx.intValue = i
    }
}
