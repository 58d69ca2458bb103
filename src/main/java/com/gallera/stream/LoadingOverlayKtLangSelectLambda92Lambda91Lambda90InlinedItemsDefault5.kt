/*
 * Draws the tile for one code and count pair, selected when the shared shown set holds the code.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.text.NumberFormat

// Grid cell of the language picker: one tile per language code with its title count.
class LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault5(
    val items: List<Pair<String, Int>>,
    val nf: NumberFormat,
    val shown: MutableState<Set<String>>,
) {

    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val (code, count) = items[index]
        val titles = nf.format(count) + " titles"
        // Reading shown.value here makes the tile recompose when the set changes.
        val selected = shown.value.contains(code)
        // Rebuilt only when shown or code changes.
        val onClick = remember(shown, code) { LoadingOverlayKtLangSelect321211(code, shown) }
        LangTile(code, titles, selected, onClick)
    }
}
