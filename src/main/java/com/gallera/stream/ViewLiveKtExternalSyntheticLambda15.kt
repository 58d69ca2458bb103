/*
 * Captures a list, an int, a flag and a Context, and on a no-argument call passes all four, in
 * that order, to one of two ViewLiveKt functions.
 */
package com.gallera.stream

import android.content.Context

class `ViewLiveKt$$ExternalSyntheticLambda15` : () -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: List<*>
    @JvmField
    val `f$1`: Int
    @JvmField
    val `f$2`: Boolean
    @JvmField
    val `f$3`: Context

    constructor(list: List<*>, i: Int, z: Boolean, context: Context, b: Byte) {
        `$r8$classId` = b
        `f$0` = list
        `f$1` = i
        `f$2` = z
        `f$3` = context
    }

    override fun invoke(): Any? {
        val b = `$r8$classId`
        val context = `f$3`
        val z = `f$2`
        val i = `f$1`
        val list = `f$0`
        // Id 0 picks the first function, and every other byte value, negative ones included, falls
        // to the second.
        return when (b.toInt()) {
            0 -> ViewLiveKt.`$r8$lambda$5mKvLF2_ZTmR6HbreRiHtsP1nn0`(list, i, z, context)
            else -> ViewLiveKt.`$r8$lambda$V4csuLo3tVUz1U0Gylq0WI5tyvs`(list, i, z, context)
        }
    }
}
