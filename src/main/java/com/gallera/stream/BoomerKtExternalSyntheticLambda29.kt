/*
 * Binds a flag and two captured values into a one-argument function, used either as a list builder
 * or as an index callback depending on the selector. Each branch casts the captures to the types
 * its target expects, so the id and the capture order must agree.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Shared one-argument lambda over a flag and two captured values; $r8$classId selects the body.
class `BoomerKt$$ExternalSyntheticLambda29` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Boolean
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?

    constructor(list: List<*>, flag: Boolean, function: Function1<*, *>) {
        // This constructor fixes id 2 and puts the list in f$1 and the callback in f$2, which is
        // how the last branch reads them.
        `$r8$classId` = 2
        `f$1` = list
        `f$0` = flag
        `f$2` = function
    }

    override fun invoke(obj: Any?): Any? {
        val classId = `$r8$classId`
        val captured2 = `f$2`
        val flag = `f$0`
        val captured1 = `f$1`
        return when (classId.toInt()) {
            0 -> BoomerKt.`$r8$lambda$_mSnBUC4z1jlK0m5yJwvitvUI14`(flag, captured1 as MutableState<*>,
                    captured2 as State<*>, obj as LazyListScope)
            1 -> {
                // Id 1 reads the two captures the other way round from id 2: the context comes
                // from f$1 and the list from f$2.
                val context = captured1 as Context
                BrowseScreenKt.`$r8$lambda$6vjoX1QIkIWHTpPHUgW4fieSJ2w`(captured2 as List<*>, obj as Int, flag,
                        context)
            }
            else -> SportTabKt.`$r8$lambda$BND6aPuBQVGRV_bjWrpeDoue8SU`(captured1 as List<*>, flag,
                    captured2 as Function1<*, *>, obj as LazyListScope)
        }
    }

    /**
     * Any id other than 0 or 1 runs the SportTabKt branch, so first must then be a list and second
     * a callback.
     */
    constructor(classId: Byte, first: Any?, second: Any?, flag: Boolean) {
        `$r8$classId` = classId
        `f$0` = flag
        `f$1` = first
        `f$2` = second
    }
}
