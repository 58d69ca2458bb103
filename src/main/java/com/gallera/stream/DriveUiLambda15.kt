/*
 * Wraps a composable body that takes a Composer and an int. It stores a Context, a callback and an
 * int flags value, and passes them to one of two targets chosen by kind.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer

// One class shared by several composable lambdas; kind selects the body that runs.
class DriveUiLambda15 : Function2<Any?, Any?, Any?> {
    val kind: Byte

    val context: Context

    val callback: Function1<*, *>

    val flags: Int

    override fun invoke(a: Any?, b: Any?): Any? {
        // Both branches cast the invoke arguments the same way, so a call that does not pass a
        // Composer and an Int fails before any target runs.
        val composer = a as Composer
        val intValue = b as Int
        return when (kind.toInt()) {
            // Only kind 0 reaches this target; every other byte value runs the SettingsHubKt one.
            0 -> `$r8$lambda$_B50d3HxFnFaw4rZCUKoc2y7ur8`(context, callback, flags, composer, intValue)
            else -> SettingsHubKt.`$r8$lambda$3yXPCrMclug1gGlmQd4IRoXIbco`(context, callback, flags, composer, intValue)
        }
    }

    constructor(context: Context, callback: Function1<*, *>, flags: Int, kind: Byte) : super() {
        this.kind = kind
        this.context = context
        this.callback = callback
        this.flags = flags
    }
}
