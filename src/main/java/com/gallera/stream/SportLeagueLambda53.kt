/*
 * No-argument action that applies the captured text to the captured state, through setSearchText
 * for kind 0 and through updateSearchText for any other kind.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class SportLeagueLambda53(private val text: String, private val state: MutableState<Any?>, private val kind: Byte) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> setSearchText(state, text)
            else -> updateSearchText(state, text)
        }
    }
}
