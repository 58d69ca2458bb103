package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class RecentChannelItemContent(
    private val items: List<Item>,
    private val onLabel: (Item) -> String,
    private val onPick: (Item) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val ch = items[index]
        RecentChannelChip(
            ch = ch,
            onLabel = onLabel,
            onPick = remember(onPick, ch) { RecentChannelPickAction(onPick, ch) },
        )
    }
}
