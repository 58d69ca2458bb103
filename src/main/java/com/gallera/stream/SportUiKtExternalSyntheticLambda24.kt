/*
 * Holds a Boolean, a Modifier, a no-argument function and two Int values for a composable call. On
 * invoke it forwards them with the cast Composer and changed Int, to a SportUiKt target for id 0
 * or to a DropdownKt target for any other id.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class `SportUiKt$$ExternalSyntheticLambda24`(
    flag: Boolean,
    modifier: Modifier,
    function: Function0<*>,
    changed: Int,
    defaults: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: Modifier = modifier
    @JvmField val `f$2`: Function0<*> = function
    @JvmField val `f$3`: Int = changed
    @JvmField val `f$4`: Int = defaults

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Both targets receive the same five fields in the same order, so one layout serves the
        // sport call and the dropdown call.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$pz_ByfmAmfGwgQd3AnmFTunRZ3Q`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer as Composer, changed as Int)
            else -> DropdownKt.`$r8$lambda$7zLVbCHkY6prLSpnc5t1MeR0M3I`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer as Composer, changed as Int)
        }
    }
}
