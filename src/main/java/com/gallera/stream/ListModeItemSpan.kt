package com.gallera.stream

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Span of each list-mode cell, taken from the caller's span lambda. */
internal class ListModeItemSpan(
    private val span: (LazyGridItemSpanScope, Int, Item) -> GridItemSpan,
    private val items: List<Item>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, or the lookup throws before the caller's lambda runs.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, index, items[index])
}
