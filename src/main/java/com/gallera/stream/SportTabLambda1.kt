/*
 * Wraps a click action as a no-argument function. It holds a Context and two untyped values that
 * the tag later casts back to a game and state, a sport and an int state, or a coroutine scope and
 * an activity result launcher.
 */
package com.gallera.stream

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Dispatches to the lambda body selected by classId.
class SportTabLambda1(private val classId: Byte, private val context: Context, private val subject: Any, private val target: Any) : Function0<Any?> {
    /**
     * Fixes the tag at 1, which is the only branch that casts subject to Sport and target to
     * MutableIntState, so this constructor always matches the types it stores.
     */
    constructor(sport: SportData.Sport, context: Context, state: MutableIntState) : this(1, context, sport, state)
    override fun invoke(): Any? {
        return when (classId.toInt()) {
            0 -> SportTabKt.onGameClick(context, subject as SportData.Game, target as MutableState<*>)
            1 -> SportPagesKt.onSportClick(subject as SportData.Sport, context, target as MutableIntState)
            else -> VpnSettingsKt.onVpnAction(context, subject as CoroutineScope, target as ManagedActivityResultLauncher<*, *>)
        }
    }
}
