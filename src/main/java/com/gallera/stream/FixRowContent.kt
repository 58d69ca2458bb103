/*
 * Renders one fixture row per lazy-list index, showing the item's title. Clicking runs a
 * remembered FixGameAction built from ctx, g, the item and fixGameDelegate. The action is rebuilt
 * when ctx, g or the item instance changes, while fixGameDelegate is captured along with it.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class FixRowContent(
    private val items: List<Item>,
    private val ctx: Context,
    private val g: SportData.Game,
    private val fixGameDelegate: MutableState<SportData.Game?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(lc: LazyItemScope, i: Int, composerParam: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composerParam.changed(lc)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composerParam.changed(i)) 32 else 16
        }
        // The row is skipped only when dirty masked with 147 equals 146. A changed scope adds 4
        // rather than 2, so the mask misses 2 and the row renders.
        if (!composerParam.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            composerParam.skipToGroupEnd()
            return
        }
        val it = items[i]
        composerParam.startReplaceGroup(937342238)
        // Reuse the remembered click action until one of its inputs changes.
        val invalid = composerParam.changedInstance(ctx) or
            composerParam.changedInstance(g) or
            composerParam.changedInstance(it)
        val cached = composerParam.rememberedValue()
        val action = if (invalid || cached === Composer.Empty) {
            val value = FixGameAction(ctx, g, it, fixGameDelegate)
            composerParam.updateRememberedValue(value)
            value
        } else {
            cached
        }
        @Suppress("UNCHECKED_CAST")
        val rowOnClick = action as () -> Unit
        FixRow(it.title, Modifier, rowOnClick, composerParam, 48)
        composerParam.endReplaceGroup()
    }
}
