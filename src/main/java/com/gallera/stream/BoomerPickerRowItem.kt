/*
 * Draws picker row i with the item's title, group and logo. The row is marked selected when selSet
 * contains the item's id, and clicking it toggles the id through BoomerPickerRowClick.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class BoomerPickerRowItem(
    private val items: List<Item>,
    private val selSet: Set<String>,
    private val vod: Boolean,
    private val ctx: Context,
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        val it = items[i]
        val selected = selSet.contains(it.id)
        // Keyed on vod, ctx and the item, so the handler is rebuilt only when one of them changes.
        val onClick = remember(vod, ctx, it) { BoomerPickerRowClick(vod, ctx, it) }
        PickRow(it.title, it.group, it.logo, selected, onClick)
    }
}
