/*
 * Zero-argument callback that forwards a coroutine scope, a Boolean state, a Context, an
 * UpdateInfo and a general state to one of two handlers; classId 0 selects the first and anything
 * else the second. The states are held by reference, so any write a handler makes is visible to
 * other holders of the same state objects.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SettingsHubLambda78(
    private val scope: CoroutineScope,
    private val flagState: MutableState<Boolean>,
    private val context: Context,
    private val info: UpdateInfo,
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> lambda_bOoXuV_37lZg5gzn8Q8oVi6F06Y(scope, flagState, context, info, state)
        else -> lambda_t_KNi1VEZRgCnHbyb8Q_aQkqJwg(scope, flagState, context, info, state)
    }
}
