/*
 * Adapts a one-argument callback that receives a Boolean. It passes a Context, three stored states
 * and that Boolean to one of three targets chosen by kind.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

// One class shared by several lambdas; kind selects the body that runs.
class DriveUiLambda3 : Function1<Any?, Any?> {
    val kind: Byte

    val context: Context

    val firstState: MutableState<*>

    val secondState: MutableState<*>

    val thirdState: MutableState<*>

    override fun invoke(a: Any?): Any? {
        // The cast runs before the branch, so for every kind a null or non-Boolean argument throws
        // before any target is reached.
        val booleanValue = a as Boolean
        return when (kind.toInt()) {
            0 -> `$r8$lambda$s_rlkTvlD3Y307ovxVH5WlTlKx0`(context, firstState, secondState, thirdState, booleanValue)
            1 -> `$r8$lambda$VPMNzZbjWtRqCZQ5nIeumahz6Jw`(context, firstState, secondState, thirdState, booleanValue)
            else -> `$r8$lambda$BQxSN9t0njrrxNj7bz6zcCM2nbA`(context, firstState, secondState, thirdState, booleanValue)
        }
    }

    constructor(
        context: Context,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        kind: Byte
    ) : super() {
        this.kind = kind
        this.context = context
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
    }
}
