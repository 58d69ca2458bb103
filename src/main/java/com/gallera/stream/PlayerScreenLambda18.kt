/*
 * Each call passes the one captured MutableLongState to a function chosen by kind: 0 to 7 pick
 * their own functions, and any other value, 8 included, runs longLambda8.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState

class PlayerScreenLambda18(
    val state: MutableLongState,
    val kind: Byte,
) : Function0<Unit?> {
    override fun invoke(): Unit? {
        return when (kind.toInt()) {
            0 -> longLambda0(state)
            1 -> playerScreen22Lambda(state)
            2 -> playerScreen25Lambda(state)
            3 -> playerScreen26Lambda(state)
            4 -> longLambda4(state)
            5 -> longLambda5(state)
            6 -> longLambda6(state)
            7 -> longLambda7(state)
            else -> longLambda8(state)
        }
    }
}
