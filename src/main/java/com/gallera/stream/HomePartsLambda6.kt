/*
 * Function taking a Composer and changed flags. It forwards them, with the stored item, modifier,
 * list, action and both flag words, to one of three fixed HomePartsKt functions. All three take
 * the same argument order.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Restart lambda shared by several item composables; [classId] selects the target. */
class HomePartsLambda6(
    val item: Item,
    val modifier: Modifier,
    val list: List<*>,
    val action: Function0<*>,
    val changedFlags: Int,
    val defaultFlags: Int,
    val classId: Byte,
) : (Composer, Int) -> Any? {

    /**
     * Value 0 and value 1 each pick a target; every other byte, negatives included, uses the else
     * branch.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0 -> HomePartsKt.`$r8$lambda$IC_raLlWlNpdcdaGOb8owILTJqQ`(
            item, modifier, list, action, changedFlags, defaultFlags, composer, changed
        )
        1 -> HomePartsKt.`$r8$lambda$3ehgXvil3pCzVKlWKtXdUX9Ek80`(
            item, modifier, list, action, changedFlags, defaultFlags, composer, changed
        )
        else -> HomePartsKt.`$r8$lambda$xamX_KnG4s7jZ3V_c7B_2msNW1w`(
            item, modifier, list, action, changedFlags, defaultFlags, composer, changed
        )
    }
}
