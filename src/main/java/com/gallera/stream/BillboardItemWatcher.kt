package com.gallera.stream

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

// Drives the billboard item when the focused card changes.
internal suspend fun watchBillboardItem(bbItemState: androidx.compose.runtime.MutableState<Item?>) {
    // collectLatest cancels a pending wait when focus moves again, so rapid changes apply only the
    // final item.
    snapshotFlow { Billboard.focused }.collectLatest { f ->
                // If an item was showing before, wait briefly before switching to the new
                // one, so two never overlap.
                if (bbItemState.value != null) delay(280L)
                bbItemState.value = f
            }
}
