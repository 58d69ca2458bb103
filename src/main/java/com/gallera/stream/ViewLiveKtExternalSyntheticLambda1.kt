/*
 * Holds a Context and a Function0 and forwards a (Composer, Int) call to one of two functions,
 * chosen by a byte id that only the constructor sets.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer

class `ViewLiveKt$$ExternalSyntheticLambda1` : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$1`: Context
    @JvmField
    val `f$0`: Function0<*>

    /**
     * Context-first order sets id 1, which invoke sends to the SportAlertsKt target.
     */
    constructor(context: Context, function: Function0<*>) {
        `$r8$classId` = 1
        `f$1` = context
        `f$0` = function
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val b = `$r8$classId`
        val function = `f$0`
        val context = `f$1`
        val composer = o as Composer
        val intValue = o1 as Int
        return when (b.toInt()) {
            0 -> ViewLiveKt.`$r8$lambda$wsxKsPxrsFdSNnQGTl0Gm6QAzb4`(context, function, composer, intValue)
            else -> SportAlertsKt.`$r8$lambda$vlWf9mUJxt9z4pDeXbWuWuScRFo`(context, function, composer, intValue)
        }
    }

    /**
     * Function-first order sets id 0, the ViewLiveKt target, so swapping the argument order at a
     * call site changes which function runs.
     */
    constructor(function: Function0<*>, context: Context) {
        `$r8$classId` = 0
        `f$0` = function
        `f$1` = context
    }
}
