/*
 * Click handler that writes this chip's category into the shared catState.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class BoomerPickerChipClick(
    private val cat: String,
    private val catState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        catState.value = cat
    }
}
