/*
 * Wraps a two-argument composable call that holds an Int, an IntRange, a single-argument function
 * and a changed Int. Invoke casts its runtime arguments to Composer and Int and forwards all six
 * values to one of two SportUiKt targets.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class `SportUiKt$$ExternalSyntheticLambda11`(
    value: Int,
    range: IntRange,
    function: Function1<*, *>,
    changed: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: Int = value
    @JvmField val `f$1`: IntRange = range
    @JvmField val `f$2`: Function1<*, *> = function
    @JvmField val `f$3`: Int = changed

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Only id 0 is tested, so every nonzero id calls the second target. A null or wrongly
        // typed runtime argument makes the cast throw before either target runs.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$fpuCtXYROYQCOLr3WYqxEzWopiw`(`f$0`, `f$1`, `f$2`, `f$3`, composer as Composer, changed as Int)
            else -> SportUiKt.`$r8$lambda$99wnn3vYlQKfuyIhFWtUURiRdhQ`(`f$0`, `f$1`, `f$2`, `f$3`, composer as Composer, changed as Int)
        }
    }
}
