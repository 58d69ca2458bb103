package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import java.text.NumberFormat

// Grid cell of the language picker: one tile per language code with its title count.
class LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault5(
    val items: List<Pair<String, Int>>,
    val nf: NumberFormat,
    val shown: MutableState<Set<String>>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Zero bits mean the caller did not report whether scope changed, so the composer is
        // asked.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // The same applies to index, stored in the 0x30 bits.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The body is skipped only when the composer allows it for these dirty bits.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val (code, count) = items[index]
            composer.startReplaceGroup(-1749974607)
            // With a grouping locale, 1234 becomes "1,234 titles".
            val titles = nf.format(count) + " titles"
            val selected = shown.value.contains(code)
            // The click lambda is remembered and rebuilt only when shown or code change, so
            // LangTile gets the same instance across recompositions.
            val invalid = composer.changed(shown) or composer.changed(code)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = LoadingOverlayKtLangSelect321211(code, shown)
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            LangTile(code, titles, selected, onClick as () -> Unit, composer, 0)
            composer.endReplaceGroup()
            return
        }
        composer.skipToGroupEnd()
    }
}
