/*
 * Each call forwards the four captured Boolean states, always in the same order, to one function
 * chosen by kind, and returns that function's result unchanged.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

// Shared holder for eleven no-argument lambdas over the same four states; kind selects which body runs.
class PlayerScreenLambda11(
    val first: MutableState<Boolean>,
    val second: MutableState<Boolean>,
    val third: MutableState<Boolean>,
    val fourth: MutableState<Boolean>,
    val kind: Byte,
) : Function0<Unit?> {
    override fun invoke(): Unit? {
        // kind is widened to Int before matching; values 0 to 9 pick stateLambda0 to stateLambda9,
        // and every other value, such as 10, 127 or -1, falls to stateLambda10.
        return when (kind.toInt()) {
            0 -> stateLambda0(first, second, third, fourth)
            1 -> stateLambda1(first, second, third, fourth)
            2 -> stateLambda2(first, second, third, fourth)
            3 -> stateLambda3(first, second, third, fourth)
            4 -> stateLambda4(first, second, third, fourth)
            5 -> stateLambda5(first, second, third, fourth)
            6 -> stateLambda6(first, second, third, fourth)
            7 -> stateLambda7(first, second, third, fourth)
            8 -> stateLambda8(first, second, third, fourth)
            9 -> stateLambda9(first, second, third, fourth)
            else -> stateLambda10(first, second, third, fourth)
        }
    }
}
