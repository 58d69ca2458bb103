package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * One poster item of the similar-items row.
 *
 * @param items items shown in the row.
 * @param onOpen callback for the tapped item.
 * @param restoreReq focus requester attached to the item whose id is [restoreId].
 * @param restoreId id of the item that should receive [restoreReq].
 */
class CastUiSimilarRowItem(
    private val items: List<Item>,
    private val onOpen: (Item) -> Unit,
    private val restoreReq: FocusRequester?,
    private val restoreId: String?,
) {
    /** Emits the poster card for the item at [index]. */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The caller must pass an index below items.size; anything else throws.
        val it = items[index]
        PosterCard(
            it,
            { onOpen(it) },
            Modifier.width(150.dp).then(if (restoreReq != null && it.id == restoreId) Modifier.focusRequester(restoreReq) else Modifier),
        )
    }
}
