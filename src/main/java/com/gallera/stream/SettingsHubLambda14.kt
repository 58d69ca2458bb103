package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Zero-argument callback that forwards an int state and a general state to one of five handlers.
 * One public constructor fixes the selector at 4, and the other takes it from the caller.
 */
class SettingsHubLambda14 private constructor(
    private val classId: Byte,
    private val state: MutableState<Any?>,
    private val intState: MutableIntState,
) : Function0<Unit> {
    /**
     * Parameters are in swapped order relative to the private constructor, and this path always
     * selects branch 4.
     */
    constructor(intState: MutableIntState, state: MutableState<Any?>) : this(4, state, intState)

    /**
     * Caller-chosen selector: 0 to 3 select their own handler, and any other byte behaves like 4.
     */
    constructor(
        state: MutableState<Any?>,
        intState: MutableIntState,
        b: Byte,
    ) : this(b, state, intState)

    /**
     * Every branch gets the int state first, although the fields store it second.
     */
    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> lambda_VaAO8n8p_TUb5fifJ8Gi_MVUyPI(intState, state)
        1 -> lambda_9Clelzhq6G79mf9Zd07eF1_GFVE(intState, state)
        2 -> lambda_XQxMtWZn9JLdHUK0RkM_D4vtgpA(intState, state)
        3 -> lambda_QgmMbzVJUI78augBB1aR_u_ZJqQ(intState, state)
        else -> lambda_CGhwkuzLHWlB1cAb64AJb8n3CVU(intState, state)
    }
}
