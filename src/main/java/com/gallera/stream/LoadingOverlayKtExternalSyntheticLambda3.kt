package com.gallera.stream

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// Runs the loading overlay or the player screen lambda, chosen by classId.
class LoadingOverlayKtExternalSyntheticLambda3(
    val longState: MutableLongState,
    val state: MutableState<*>,
    val classId: Byte,
) : () -> Any? {

    /**
     * Both lambdas get the same long and state pair. Any classId other than 0 runs the player
     * screen one.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> loadingOverlayTimerLambda(longState, state)
        else -> playerScreenTimerLambda(longState, state)
    }
}
