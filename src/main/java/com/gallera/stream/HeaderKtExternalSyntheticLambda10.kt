/*
 * Packs a text, a modifier, a no-argument callback and two ints into a function of a Composer and
 * an Int. When called, it passes all seven values in a fixed order to a header, player controls or
 * sport UI target, chosen by the byte given at construction.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class HeaderKtExternalSyntheticLambda10(
    text: String?,
    modifier: Modifier?,
    function: Function0<*>?,
    firstInt: Int,
    secondInt: Int,
    classId: Byte
) : (Any?, Any?) -> Any? {
    /**
     * 0 picks HeaderKt and 1 PlayerControlsKt; every other value, negative ones included, picks
     * SportUiKt.
     */
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: String? = text

    @JvmField
    val `f$1`: Modifier? = modifier

    @JvmField
    val `f$2`: Function0<*>? = function

    /**
     * The two ints are kept apart from the call's own Int argument and always come before the
     * composer in the target's argument list.
     */
    @JvmField
    val `f$3`: Int = firstInt

    @JvmField
    val `f$4`: Int = secondInt

    // The class id selects which captured lambda body runs.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch casts p1 to a nullable Composer and p2 to a non-null Int, so a null or
        // non-Int second argument throws before any target runs.
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return HeaderKt.`$r8$lambda$IRfUL3hBLmZ49rGu7Q6T6HWT8_k`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer, intValue)
            }
            1 -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return PlayerControlsKt.`$r8$lambda$yv0gbdvDgz3yfkzy_jG1QHLEyHM`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer, intValue)
            }
            else -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return SportUiKt.`$r8$lambda$pM5OVl_O_4vi7gDw7Iu7RyFLb7w`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, composer, intValue)
            }
        }
    }
}
