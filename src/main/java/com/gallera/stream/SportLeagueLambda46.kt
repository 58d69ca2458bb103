/*
 * Callback that draws player detail from one captured detail value in three layouts picked by
 * kind: 0 a column, 1 a row, and any other kind a lazy list item.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class SportLeagueLambda46(private val detail: SportTeamData.Detail, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The first argument must match the scope type of the chosen branch, or its cast fails.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind.toInt()) {
            0 -> playerDetailColumn(detail, p1 as ColumnScope, p2 as Composer, p3 as Int)
            1 -> playerDetailRow(detail, p1 as RowScope, p2 as Composer, p3 as Int)
            else -> playerDetailLazyItem(detail, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
