/*
 * Stores twelve values and, when invoked, passes them to one of two targets. Kind 0 forwards a
 * DriveSync.Remote with a callback, a scope, a Context and eight states. Kind 1 forwards an Item
 * with a MutableLongState and ten other states. The field types reflect this: slots that hold a
 * state for both kinds are typed MutableState, and the rest are Any?.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// One class shared by several lambdas; kind selects the body that runs.
class DriveUiLambda19 : Function0<Any?> {
    val kind: Byte

    /**
     * For kind 1, second holds the MutableLongState and third holds a state.
     */
    val first: Any?

    val second: Any?

    val third: Any?

    val fourth: MutableState<*>

    val fifth: MutableState<*>

    val sixth: MutableState<*>

    val seventh: MutableState<*>

    /**
     * Holds the Context for kind 0 but a MutableState for kind 1, so it stays Any?.
     */
    val eighth: Any?

    val ninth: MutableState<*>

    val tenth: MutableState<*>

    val eleventh: MutableState<*>

    val twelfth: MutableState<*>

    override fun invoke(): Any? {
        return when (kind.toInt()) {
            // The arguments go out in slot order, first through twelfth, with casts on the four
            // untyped slots.
            0 -> `$r8$lambda$ZbNp5NkcYg9XcRHsIbELdZ8Uza4`(
                first as DriveSync.Remote,
                second as Function1<*, *>,
                third as CoroutineScope,
                fourth,
                fifth,
                sixth,
                seventh,
                eighth as Context,
                ninth,
                tenth,
                eleventh,
                twelfth
            )
            else -> PlayerScreenKt.`$r8$lambda$_Quwnv2PdLnyMpkypR0v6qkG8UE`(
                first as Item,
                fourth,
                fifth,
                sixth,
                seventh,
                second as MutableLongState,
                ninth,
                tenth,
                eleventh,
                twelfth,
                third as MutableState<*>,
                eighth as MutableState<*>
            )
        }
    }

    constructor(
        remote: DriveSync.Remote,
        function: Function1<*, *>,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        context: Context,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableState<*>
    ) : super() {
        this.kind = 0
        this.first = remote
        this.second = function
        this.third = scope
        this.fourth = state
        this.fifth = state1
        this.sixth = state2
        this.seventh = state3
        this.eighth = context
        this.ninth = state4
        this.tenth = state5
        this.eleventh = state6
        this.twelfth = state7
    }

    /**
     * Spreads its arguments across the slots: state4 goes to second, state9 to third and state10
     * to eighth. Invoke then gathers them back into argument positions 6, 11 and 12 for the
     * PlayerScreenKt target.
     */
    constructor(
        item: Item,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableLongState,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        state10: MutableState<*>
    ) : super() {
        this.kind = 1
        this.first = item
        this.fourth = state
        this.fifth = state1
        this.sixth = state2
        this.seventh = state3
        this.second = state4
        this.ninth = state5
        this.tenth = state6
        this.eleventh = state7
        this.twelfth = state8
        this.third = state9
        this.eighth = state10
    }
}
