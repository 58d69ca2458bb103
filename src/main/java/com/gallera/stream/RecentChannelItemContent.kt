/*
 * Renders each recently watched channel in a lazy list as a chip. The index selects the item,
 * onLabel gives its text, and the pick callback is bound to that channel in a remembered
 * RecentChannelPickAction.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class RecentChannelItemContent(
    private val items: List<Item>,
    private val onLabel: (Item) -> String,
    private val onPick: (Item) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws from the list lookup.
        val ch = items[index]
        RecentChannelChip(
            ch = ch,
            onLabel = onLabel,
            onPick = remember(onPick, ch) { RecentChannelPickAction(onPick, ch) },
        )
    }
}

/** One recently watched channel as a pill: its label ([onLabel]); OK calls [onPick]. */
@Composable
internal fun RecentChannelChip(ch: Item, onLabel: (Item) -> String, onPick: () -> Unit) {
    FilterPill(onLabel(ch), icon = AIcon.Live, raw = true, onClick = onPick)
}
