/*
 * Adapts a composable call taking a Composer and an Int to one of four functions, chosen by
 * classId: 0 to sportTabRowLambda, 1 to browseScreenLambda, 2 to homePartsMetaLambda, and any
 * other value to homePartsLazyLambda. value0 is cast to the type that branch expects, so a
 * mismatched classId throws ClassCastException.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer

class SportTabKtLambda63(
    private val value0: Any?,
    private val value1: Int,
    private val value2: Int,
    private val classId: Byte
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId.toInt()) {
            0 -> sportTabRowLambda(value0 as SportData.Team, value1, value2, p1 as Composer, p2 as Int)
            1 -> browseScreenLambda(value0 as BrowseState, value1, value2, p1 as Composer, p2 as Int)
            2 -> homePartsMetaLambda(value0 as Meta, value1, value2, p1 as Composer, p2 as Int)
            else -> homePartsLazyLambda(value0 as LazyListState, value1, value2, p1 as Composer, p2 as Int)
        }
    }
}
