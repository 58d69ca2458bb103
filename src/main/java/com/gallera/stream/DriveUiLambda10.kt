/*
 * Holds five values and a kind, and when called with no arguments it casts those values and
 * forwards them to one of eight target methods. Each typed constructor fixes the kind and places
 * its arguments into the slots that branch reads. The constructor that takes kind as a parameter
 * lets the caller pick the branch instead. The meaning of a slot depends on the kind, so the same
 * field can hold a Context for one kind and a list or state for another.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// One class shared by several lambdas; kind selects the body that runs.
class DriveUiLambda10 : Function0<Any?> {
    /**
     * Any value other than 0 to 6, for example 7 or -1, falls to the final SettingsHubKt branch.
     */
    val kind: Byte

    /**
     * Holds a Context for kinds 0, 1, 2, 6 and the final branch, a MutableIntState for kind 3, a
     * LazyListState for kind 4 and a List for kind 5. It is typed Any? so that one field can serve
     * all of them.
     */
    val fourth: Any?

    val first: Any?

    val second: Any?

    val third: Any?

    val fifth: Any?

    override fun invoke(): Any? {
        // Types are checked only by these casts, so a slot holding the wrong type throws
        // ClassCastException when the lambda is invoked, not when it is built.
        return when (kind.toInt()) {
            0 -> `$r8$lambda$NoCnwVVaTTQuHmrcJrVKJMhIb7c`(
                first as CoroutineScope,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as Context,
                fifth as MutableState<*>
            )
            1 -> BrowseScreenKt.`$r8$lambda$8PJgtjhhebjtVKVTdVV7pHLQTLQ`(
                first as BrowseState,
                fourth as Context,
                second as Kind,
                third as BrowseReq,
                fifth as FocusRequester
            )
            // Argument order differs from slot order here: the callback stored in fifth is passed
            // first and the Context comes fourth.
            2 -> `$r8$lambda$I6vujrniPVPO7gmh6KuMTBTJYek`(
                fifth as Function1<*, *>,
                first as CoroutineScope,
                second as MutableState<*>,
                fourth as Context,
                third as MutableState<*>
            )
            3 -> LiveTabKt.`$r8$lambda$OaIbLSR4wYpv1a0SiPGwntlJx7U`(
                first as ChList,
                second as MutableState<*>,
                third as MutableState<*>,
                fifth as MutableState<*>,
                fourth as MutableIntState
            )
            4 -> LiveTabKt.`$r8$lambda$vU5tex_sbmLSLKGmUvmqKXHM4rg`(
                fifth as ArrayList<*>,
                fourth as LazyListState,
                first as CoroutineScope,
                second as MutableState<*>,
                third as MutableState<*>
            )
            5 -> MainActivityKt.`$r8$lambda$Jk3Fs2DSp1oj7pCVe_Rl_Zzw9Dc`(
                first as PlayReq,
                second as MutableState<*>,
                fourth as List<*>,
                third as MutableState<*>,
                fifth as MutableState<*>
            )
            6 -> RemoteMore.`$r8$lambda$Y1vGn9YVx22DLEgI5_J2uswEYzY`(
                fourth as Context,
                first as Map<*, *>,
                second as String,
                third as List<*>,
                fifth as String
            )
            else -> SettingsHubKt.`$r8$lambda$E6c7dElK8BqtvwSUA9cF2PdtBYw`(
                first as List<*>,
                fourth as Context,
                second as MutableState<*>,
                third as MutableState<*>,
                fifth as MutableState<*>
            )
        }
    }

    /**
     * Kind 6 keeps the map in first and the key in second, and branch 6 passes the Context
     * (fourth) ahead of the map.
     */
    constructor(context: Context, map: Map<*, *>, key: String, list: List<*>, value: String) : super() {
        this.kind = 6
        this.fourth = context
        this.first = map
        this.second = key
        this.third = list
        this.fifth = value
    }

    /**
     * For kind 3 the MutableIntState goes into fourth and the third state goes into fifth,
     * matching the argument positions branch 3 uses.
     */
    constructor(
        list: ChList,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableIntState
    ) : super() {
        this.kind = 3
        this.first = list
        this.second = state
        this.third = state1
        this.fifth = state2
        this.fourth = state3
    }

    /**
     * For kind 5 the list goes into fourth, which branch 5 passes as its third argument.
     */
    constructor(
        req: PlayReq,
        state: MutableState<*>,
        list: List<*>,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) : super() {
        this.kind = 5
        this.first = req
        this.second = state
        this.fourth = list
        this.third = state1
        this.fifth = state2
    }

    /**
     * Always puts the Context in fourth, which suits kinds 1 and 7 and up. Passing 3, 4 or 5 here
     * would make the cast of fourth in invoke fail.
     */
    constructor(first: Any?, context: Context, second: Any?, third: Any?, fifth: Any?, kind: Byte) : super() {
        this.kind = kind
        this.first = first
        this.fourth = context
        this.second = second
        this.third = third
        this.fifth = fifth
    }

    /**
     * For kind 4 the ArrayList is stored in fifth because branch 4 passes it as its first
     * argument.
     */
    constructor(
        list: ArrayList<*>,
        state: LazyListState,
        scope: CoroutineScope,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) : super() {
        this.kind = 4
        this.fifth = list
        this.fourth = state
        this.first = scope
        this.second = state1
        this.third = state2
    }

    constructor(
        function: Function1<*, *>,
        scope: CoroutineScope,
        state: MutableState<*>,
        context: Context,
        state1: MutableState<*>
    ) : super() {
        this.kind = 2
        this.fifth = function
        this.first = scope
        this.second = state
        this.fourth = context
        this.third = state1
    }

    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        context: Context,
        state2: MutableState<*>
    ) : super() {
        this.kind = 0
        this.first = scope
        this.second = state
        this.third = state1
        this.fourth = context
        this.fifth = state2
    }
}
