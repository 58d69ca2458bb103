/*
 * Carries two MutableState values into one of three lazy list items. The states are passed in
 * their stored order, followed by the item scope, the Composer and the Int.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Dispatches to the lambda body selected by classId.
class SportTabLambda18(private val state: MutableState<*>, private val otherState: MutableState<*>, private val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // All three targets share one signature, so the tag alone decides which screen's item is
        // drawn.
        return when (classId.toInt()) {
            0 -> SportTabKt.pairedStatesItem(state, otherState, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            1 -> SportCatchupUiKt.catchupListItem(state, otherState, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> SportLeagueKt.leagueListItem(state, otherState, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
