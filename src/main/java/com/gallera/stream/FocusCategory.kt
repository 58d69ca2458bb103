/*
 * Callback that stores row `i` as the focused category index.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

private class FocusCategory(
    private val i: Int,
    private val catFocusIdx: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        catFocusIdx.intValue = i
    }
}
