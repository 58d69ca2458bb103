package com.gallera.stream

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Span of each tile cell, taken from the caller's span lambda. */
internal class TileItemSpan(
    val span: (LazyGridItemSpanScope, Int, Pair<String, List<ChList>>) -> GridItemSpan,
    val items: List<Pair<String, List<ChList>>>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span lambda sees the cell's pair, so a tile's width can depend on its category.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, index, items[index])
}
