package com.gallera.stream

import androidx.compose.runtime.MutableState

// Toggles one language code in the set of shown languages.
internal class LoadingOverlayKtLangSelect321211(
    val code: String,
    val shown: MutableState<Set<String>>,
) : () -> Unit {

    override fun invoke() {
        toggle()
    }

    /**
     * Builds a new set rather than changing the old one, so assigning it counts as a state change.
     */
    fun toggle() {
        val contains = shown.value.contains(code)
        shown.value = if (contains) shown.value - code else shown.value + code
    }
}
