/*
 * Passes z and i to sportMatchRowFlag with a row scope when kind is 0. Otherwise it passes them to
 * sportMatchItemFlag with a lazy item scope, and the first argument is cast to match.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

private class SportMatchFlagContent(
    private val z: Boolean,
    private val i: Int,
    private val kind: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        when (kind) {
            0.toByte() -> sportMatchRowFlag(z, i, p1 as RowScope?, p2 as Composer?, p3 as Int)
            else -> sportMatchItemFlag(z, i, p1 as LazyItemScope?, p2 as Composer?, p3 as Int)
        }
    }
}
