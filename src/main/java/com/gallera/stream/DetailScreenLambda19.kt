/*
 * Turns a one-argument callback into a call on detailScreenLambda3 or detailScreenLambda4 with a
 * captured index and three states.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class DetailScreenLambda19(private val index: Int, private val firstState: MutableState<*>, private val secondState: MutableState<*>, private val thirdState: MutableState<*>, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // p1 must be a non-null Episode; anything else fails the cast at run time.
            0 -> detailScreenLambda3(index, firstState, secondState, thirdState, p1 as Episode)
            else -> detailScreenLambda4(index, firstState, secondState, thirdState, p1 as Episode)
        }
    }
}
