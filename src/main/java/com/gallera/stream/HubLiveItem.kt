/*
 * Draws one game row of a lazy list: invoke looks up items[index], asks the hub whether that game
 * has any channels, and passes the game, that flag and a click handler to SportUiKt.MatchRow. The
 * handler is a SelectGameAction kept in the composer's remembered slot, so a click calls
 * hub.select with that game.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

class HubLiveItem(private val items: List<SportData.Game>, private val hub: HubCtx) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = (if (gapComposer.changed(scope)) 4 else 2) or changed
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (gapComposer.changed(index)) 32 else 16)
        }
        // The row body runs unless the composer allows skipping; when it is skipped,
        // skipToGroupEnd below keeps the earlier output.
        if (gapComposer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val g = this.items.get(index)
            gapComposer.startReplaceGroup(1460943301)
            val hasChan = !hub.chans(g).isEmpty()
            val inputsChanged = gapComposer.changedInstance(hub) or gapComposer.changedInstance(g)
            var onClick = gapComposer.rememberedValue()
            // Composer.Empty means nothing is remembered yet, so the first composition creates the
            // handler; after that it is rebuilt only when hub or game is a different instance.
            if (inputsChanged || onClick === Composer.Empty) {
                onClick = SelectGameAction(hub, g)
                gapComposer.updateRememberedValue(onClick)
            }
            SportUiKt.MatchRow(g, hasChan, true, onClick as Function0<*>, gapComposer, SportData.Game.`$stable` or 0x180, 0)
            gapComposer.endReplaceGroup()
            return
        }
        gapComposer.skipToGroupEnd()
    }
}

internal class SelectGameAction(private val hub: HubCtx, private val game: SportData.Game) : Function0<Unit> {
    override fun invoke() {
        hub.select(game)
    }
}
