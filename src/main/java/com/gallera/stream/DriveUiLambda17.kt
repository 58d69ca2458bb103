/*
 * Stores a coroutine scope, a Context and one state, and on invoke passes all three, in the same
 * order, to one of five targets chosen by kind.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// One class shared by several lambdas; kind selects the body that runs.
class DriveUiLambda17 : Function0<Any?> {
    val kind: Byte

    val scope: CoroutineScope

    val context: Context

    val state: MutableState<*>

    override fun invoke(): Any? {
        // Kinds 0 to 3 each have their own target, and any other value runs the VpnSettingsKt one.
        return when (kind.toInt()) {
            0 -> `$r8$lambda$HQOUeloCU_1p_pEqXraaUNdOpkA`(scope, context, state)
            1 -> SettingsHubKt.`$r8$lambda$xLc5j4N4CBnOAZ5Ys8nlUMbM0rM`(scope, context, state)
            2 -> SettingsHubKt.`$r8$lambda$1Ciy6NoRP_bmJPE9TDeT3pnpyy4`(scope, context, state)
            3 -> SettingsHubKt.`$r8$lambda$YAgth3s157oGPZwUgG1hgtcDLq8`(scope, context, state)
            else -> VpnSettingsKt.`$r8$lambda$6nnm3kVQPptUChpYnNRuBOXDHRY`(scope, context, state)
        }
    }

    constructor(scope: CoroutineScope, context: Context, state: MutableState<*>, kind: Byte) : super() {
        this.kind = kind
        this.scope = scope
        this.context = context
        this.state = state
    }
}
