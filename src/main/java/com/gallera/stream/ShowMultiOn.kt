/*
 * Callback that sets the showMulti flag to true when invoked.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

private class ShowMultiOn(
    private val showMulti: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMulti.value = true
    }
}
