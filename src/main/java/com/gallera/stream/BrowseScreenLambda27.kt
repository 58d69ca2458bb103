/*
 * A lazy-list item callback that picks a content function by classId. 0 calls browseListHeader, 1
 * browseListBody, 2 browseListFooter and any other value browseListSpacer. Each gets the same
 * state, list, scope, composer and changed.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class BrowseScreenLambda27(
    val classId: Byte,
    val state: BrowseState,
    val list: List<*>,
) : (LazyItemScope, Composer, Int) -> Any? {

    /**
     * The two-argument form always uses classId 0, so it calls browseListHeader.
     */
    constructor(state: BrowseState, list: List<*>) : this(0, state, list)

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? =
        when (classId.toInt()) {
            0 -> browseListHeader(state, list, scope, composer, changed)
            1 -> browseListBody(state, list, scope, composer, changed)
            2 -> browseListFooter(state, list, scope, composer, changed)
            else -> browseListSpacer(state, list, scope, composer, changed)
        }
}
