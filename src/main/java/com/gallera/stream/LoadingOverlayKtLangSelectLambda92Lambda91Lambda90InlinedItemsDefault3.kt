/*
 * Adapts an item-based span function to the index-based form a lazy grid asks for; invoke
 * delegates to spanOf, which reads items[index], so the index must be in range.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault3(
    val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = spanOf(scope, index)

    fun spanOf(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
