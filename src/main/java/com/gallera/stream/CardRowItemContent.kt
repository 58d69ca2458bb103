package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.runtime.Composable

/** Content of one card in a card row, written out with its composer bookkeeping. */
class CardRowItemContent(
    val items: List<Item>,
    val firstCard: FocusRequester,
    val onAll: (() -> Unit)?,
    val linkReq: FocusRequester,
    val liveCard: ((Item, Modifier, Composer, Int) -> Unit)?,
    val g: CardGrid,
    val onOpen: (Item) -> Unit,
    val style: Int,
    val cur: MutableIntState,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits under mask 6 carry scope state: 4 changed, 2 same; 0 means unknown, so the composer
        // is asked.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits under 0x30 do the same for index: 32 changed, 16 same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Example: changed 0 with a new scope and the same index gives dirty 4 or 16 = 20; 20 and
        // 0x93 is 16, not 146, so the body runs.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val item = items[index]
            // Each branch below opens its own keyed group, so a card switching branch does not
            // reuse another branch's remembered click handler.
            composer.startReplaceGroup(1879133226)
            // Only index 0 gets firstCard, so the row can focus its start.
            val first: Modifier = if (index == 0) Modifier.focusRequester(firstCard) else Modifier

            val onAllChanged = composer.changed(onAll)
            // Scope counts as changed when its bits say 4, or when they are unknown and the
            // composer reports a change.
            val keyChanged = (((dirty and 0xe) xor 6) > 4 && composer.changed(scope) || (dirty and 6) == 4) or
                onAllChanged or composer.changed(linkReq)
            // Remembered slots are matched by call order; keep this read before the focus and
            // click reads.
            var keyListener = composer.rememberedValue()
            if (keyChanged || keyListener === Composer.Empty) {
                keyListener = CardRowPreviewKeyListener(onAll, scope, linkReq)
                composer.updateRememberedValue(keyListener)
            }
            val keyed = Modifier.onPreviewKeyEvent(keyListener as (KeyEvent) -> Boolean)

            // Only an index change rebuilds the focus listener.
            val indexChanged = ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32
            var focusListener = composer.rememberedValue()
            if (indexChanged || focusListener === Composer.Empty) {
                focusListener = CardRowFocusListener(index, cur)
                composer.updateRememberedValue(focusListener)
            }
            val tracked = keyed.onFocusChanged(focusListener as (FocusState) -> Unit)

            if (item.kind == Kind.LIVE && liveCard != null) {
                composer.startReplaceGroup(337729230)
                liveCard.invoke(item, tracked.width(g.chan).then(first), composer, Item.`$stable`)
                composer.endReplaceGroup()
            } else if (item.kind == Kind.LIVE) {
                composer.startReplaceGroup(337732035)
                val cardModifier = tracked.width(g.chan).then(first)
                // changedInstance compares item by identity, so an equal but new item still
                // rebuilds the handler.
                val clickChanged = composer.changed(onOpen) or composer.changedInstance(item)
                var onClick = composer.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = CardRowOpenClick1(onOpen, item)
                    composer.updateRememberedValue(onClick)
                }
                HomePartsKt.ChannelNowCard(item, cardModifier, onClick as () -> Unit, composer, Item.`$stable`)
                composer.endReplaceGroup()
            } else if (style == 1) {
                composer.startReplaceGroup(337735446)
                val cardModifier = NavKt.restoreFocus(tracked.width(g.land), item.id, composer, 0).then(first)
                val clickChanged = composer.changed(onOpen) or composer.changedInstance(item)
                var onClick = composer.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = CardRowOpenClick2(onOpen, item)
                    composer.updateRememberedValue(onClick)
                }
                HomePartsKt.LandscapeCard(item, cardModifier, null, onClick as () -> Unit, composer, Item.`$stable`, 4)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(337743343)
                val poster = g.poster
                val cardModifier = NavKt.restoreFocus(tracked, item.id, composer, 0).then(first)
                val clickChanged = composer.changed(onOpen) or composer.changedInstance(item)
                var onClick = composer.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = CardRowOpenClick3(onOpen, item)
                    composer.updateRememberedValue(onClick)
                }
                HomePartsKt.RowPosterCard_jfnsLPA(
                    item, poster, cardModifier, 0, 0.0f, false, onClick as () -> Unit,
                    composer, Item.`$stable` or 0x30c00, 16
                )
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
            return
        }
        // Nothing relevant changed, so the composer keeps the previous output.
        composer.skipToGroupEnd()
    }
}

private class CatchupCardRowItemContent(private val items: List<SportCatchupLogic.Entry>) {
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
