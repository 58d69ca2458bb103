package com.gallera.stream

import androidx.compose.runtime.State

// One shared Function0 for three State-reading lambdas; classId picks which one runs.
class PlayerGuideLambda2(
    private val state: State<*>,
    private val classId: Byte,
) : Function0<Any?> {
    public override operator fun invoke(): Any? {
        // Any classId other than 0 or 1 falls through to the hub overview lambda.
        return when (classId.toInt()) {
            0 -> playerGuideStateLambda(state)
            1 -> homeScreenStateLambda(state)
            else -> hubOverviewStateLambda(state)
        }
    }
}
