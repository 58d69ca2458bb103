/*
 * Renders one sport category row per index. The code at items[i] selects the name from
 * SportLogic.catName, the count from counts[code], and the selected flag by comparison with
 * sportDelegate. Clicking runs a remembered SelectSportAction for that code.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

class SportRowContent(
    private val items: List<Int>,
    private val counts: IntArray,
    private val sportDelegate: MutableIntState,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(lc: LazyItemScope, i: Int, composerParam: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composerParam.changed(lc)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composerParam.changed(i)) 32 else 16
        }
        // Skipping needs dirty masked with 147 to equal 146, so a changed index, which adds 32
        // instead of 16, forces a render.
        if (!composerParam.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            composerParam.skipToGroupEnd()
            return
        }
        val code = items[i]
        composerParam.startReplaceGroup(160853680)
        val name = SportLogic.catName(code)
        // counts is indexed by the sport code, not the row position, so every code must be below
        // counts.size.
        val cnt = counts[code]
        val sel = sportDelegate.intValue == code
        // Reuse the remembered click action until the sport code changes.
        val invalid = composerParam.changed(code)
        val cached = composerParam.rememberedValue()
        val action = if (invalid || cached === Composer.Empty) {
            val value = SelectSportAction(code, sportDelegate)
            composerParam.updateRememberedValue(value)
            value
        } else {
            cached
        }
        @Suppress("UNCHECKED_CAST")
        val rowOnClick = action as () -> Unit
        HubSportRow(name, cnt, sel, Modifier, rowOnClick, composerParam, 3072)
        composerParam.endReplaceGroup()
    }
}
