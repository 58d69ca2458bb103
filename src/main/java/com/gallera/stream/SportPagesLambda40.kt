/*
 * Binds two state holders to a no-argument action that runs one of two bodies.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class SportPagesLambda40(
    private val results: MutableState<*>,
    private val searching: MutableState<*>,
    private val classId: Byte
) : Function0<Any?> {
    // classId picks which of the two bodies sharing this class runs
    override operator fun invoke(): Any? = when (classId.toInt()) {
        // Only 0 selects sportPagesLambda40, and every other byte falls to the default variant.
        0 -> sportPagesLambda40(
            results = results,
            searching = searching
        )
        else -> sportPagesLambda40Default(
            results = results,
            searching = searching
        )
    }
}
