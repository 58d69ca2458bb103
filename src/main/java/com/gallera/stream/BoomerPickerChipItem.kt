/*
 * Draws chip i of the category list. The chip shows as selected when catState holds its category,
 * and clicking it stores that category.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class BoomerPickerChipItem(
    private val items: List<String>,
    private val catState: MutableState<String>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        val cat = items[i]
        // Keyed on cat, so the handler is rebuilt only when this slot's category changes.
        val onClick = remember(cat) { BoomerPickerChipClick(cat, catState) }
        ChoiceChip(cat, catState.value == cat, onClick = onClick)
    }
}
