/*
 * Suppresses visibility errors so it can reach Compose runtime internals. One class serves several
 * bodies that receive a Composer and change mask per call, with everything else captured. Kinds 0
 * and 1 forward a BoxScope, five no-argument functions and the stored mask to boxLambda0 or
 * boxLambda1; kind 2 calls a stored ComposableLambdaImpl with five stored arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

class PlayerScreenLambda52 private constructor(
    val kind: Byte,
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val changed: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * b should be 0 or 1; any other value reaches the last branch, whose cast of a BoxScope to
     * ComposableLambdaImpl fails.
     */
    constructor(
        boxScope: BoxScope,
        function0: () -> Unit,
        function0Arg2: () -> Unit,
        function0Arg3: () -> Unit,
        function0Arg4: () -> Unit,
        function0Arg5: () -> Unit,
        i: Int,
        b: Byte,
    ) : this(
        b,
        boxScope,
        function0,
        function0Arg2,
        function0Arg3,
        function0Arg4,
        function0Arg5,
        i,
    )

    constructor(
        composableLambdaImpl: ComposableLambdaImpl,
        o: Any?,
        b: Boolean,
        o1: Any?,
        o2: Any?,
        o3: Any?,
        i: Int,
    ) : this(
        2,
        composableLambdaImpl,
        o,
        b,
        o1,
        o2,
        o3,
        i,
    )

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind.toInt()) {
            0 -> boxLambda0(
                receiver as BoxScope,
                first as () -> Unit,
                second as () -> Unit,
                third as () -> Unit,
                fourth as () -> Unit,
                fifth as () -> Unit,
                changed,
                p1 as Composer?,
                p2 as Int,
            )
            1 -> boxLambda1(
                receiver as BoxScope,
                first as () -> Unit,
                second as () -> Unit,
                third as () -> Unit,
                fourth as () -> Unit,
                fifth as () -> Unit,
                changed,
                p1 as Composer?,
                p2 as Int,
            )
            else -> {
                val impl = receiver as ComposableLambdaImpl
                val flag = second as Boolean?
                val flags = updateChangedFlags(changed) or 1
                // The stored mask passes through updateChangedFlags and then has bit 0 forced on,
                // so a result of 4 becomes 5; p1 is cast to a non-null Composer here, so a null
                // value throws.
                impl.invoke(first, flag, third, fourth, fifth, p1 as Composer, flags)
            }
        }
    }
}
