/*
 * One four-argument callback that serves four renderers chosen by kind: 0 detail item, 1
 * mainActivityListItem, 2 league stat item, and any other value form item. The captured value is
 * cast to the chosen branch's type and must not be null.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

private class SportMatchItemContent(
    private val captured: Any?,
    private val kind: Byte,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? =
        when (kind) {
            0.toByte() -> sportMatchDetailItem((captured as SportMatch.Detail?)!!, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int)
            // This branch takes a string, a list, an int and a string, not a scope and a composer.
            1.toByte() -> mainActivityListItem(
                (captured as MutableState<ContinueItem?>?)!!,
                p1 as String?,
                p2 as List<*>?,
                p3 as Int,
                p4 as String?
            )
            2.toByte() -> sportLeagueStatItem((captured as SportTeamData.StatGroup?)!!, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int)
            else -> sportMatchFormItem((captured as SportMatch.Form?)!!, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int)
        }
}
