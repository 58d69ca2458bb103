/*
 * Holds an item, a modifier, a click action and an Int, and replays them into one of two item card
 * composables. The Composer and an Int arrive at call time.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Dispatches to the lambda body selected by classId.
class SportTabLambda10(private val item: Item, private val modifier: Modifier, private val action: () -> Unit, private val changed: Int, private val classId: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId.toInt()) {
            // Both branches take the same argument list, including the captured Int and the Int
            // from p2, so only the target composable differs.
            0 -> SportTabKt.itemCardRecompose(item, modifier, action, changed, p1 as Composer, p2 as Int)
            else -> HomePartsKt.itemCardRecompose(item, modifier, action, changed, p1 as Composer, p2 as Int)
        }
    }
}
