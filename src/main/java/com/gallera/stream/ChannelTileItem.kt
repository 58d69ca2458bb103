/*
 * Renders one channel tile per lazy-list index. invoke reads items[i], then builds or reuses a
 * remembered PlayChannelAction that captures onPlay, the item and chShown. That action is passed
 * to SportChannelTile as the click handler, and it is rebuilt only when one of those three inputs
 * changes.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ChannelTileItem(
    private val items: List<Item>,
    private val onPlay: (Item, List<Item>) -> Unit,
    private val chShown: List<Item>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(lc: LazyItemScope, i: Int, composerParam: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composerParam.changed(lc)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composerParam.changed(i)) 32 else 16
        }
        // The body is skipped only when dirty masked with 147 equals 146. For example, a changed
        // index adds 32 instead of 16, so the mask misses 16 and the tile recomposes.
        if (!composerParam.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            composerParam.skipToGroupEnd()
            return
        }
        // An index outside items throws IndexOutOfBoundsException.
        val it = items[i]
        composerParam.startReplaceGroup(1724699900)
        // Reuse the remembered click action until one of its inputs changes.
        val invalid = composerParam.changed(onPlay) or
            composerParam.changedInstance(it) or
            composerParam.changedInstance(chShown)
        val cached = composerParam.rememberedValue()
        val action = if (invalid || cached === Composer.Empty) {
            val value = PlayChannelAction(onPlay, it, chShown)
            composerParam.updateRememberedValue(value)
            value
        } else {
            cached
        }
        @Suppress("UNCHECKED_CAST")
        val rowOnPlay = action as () -> Unit
        SportChannelTile(it, Modifier, rowOnPlay, composerParam, 48)
        composerParam.endReplaceGroup()
    }
}
