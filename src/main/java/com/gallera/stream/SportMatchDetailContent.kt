/*
 * Dispatches on kind. Kind 0 renders the detail through sportMatchColumnDetail with a column
 * scope. Any other kind renders it through sportMatchItemDetail with a lazy item scope.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

private class SportMatchDetailContent(
    private val detail: SportMatch.Detail,
    private val game: SportData.Game,
    private val i: Int,
    private val z: Boolean,
    private val kind: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        when (kind) {
            // The third argument is cast to Int in both branches, so a null there throws.
            0.toByte() -> sportMatchColumnDetail(detail, game, i, z, p1 as ColumnScope?, p2 as Composer?, p3 as Int)
            else -> sportMatchItemDetail(detail, game, i, z, p1 as LazyItemScope?, p2 as Composer?, p3 as Int)
        }
    }
}
