/*
 * A LazyGridScope builder that calls browseGridItems with the captured values and the scope last.
 * In that call compact comes before state, which differs from the field order.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester

class BrowseScreenLambda41(
    val list: List<*>,
    val state: BrowseState,
    val requester: FocusRequester,
    val onSelect: Function1<*, *>,
    val itemSize: Float,
    val compact: Boolean,
    val columns: Int,
    val focusedIndex: MutableIntState,
) : (LazyGridScope) -> Any? {
    override fun invoke(scope: LazyGridScope): Any? =
        browseGridItems(list, compact, state, requester, onSelect, itemSize, columns, focusedIndex, scope)
}
