package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class CardRowItemContent(private val items: List<SportCatchupLogic.Entry>) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        // Every card gets the same fixed width, whatever the entry holds.
        val cardWidth = dpx(300)
        CatchupCard(
            entry = entry,
            modifier = Modifier.width(cardWidth),
        )
    }
}
