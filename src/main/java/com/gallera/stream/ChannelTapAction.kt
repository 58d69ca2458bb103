/*
 * Handles a tap on channel `ch`. With a target list addList, it toggles the channel's membership
 * in that list and shows a toast; otherwise it plays or opens the channel.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ChannelTapAction(
    private val addList: ChList?,
    private val ch: Item,
    private val ctx: Context,
    private val onPlayNow: (Item) -> Unit,
    private val sel: MutableState<String>,
    private val items: List<Item>,
    private val onOpen: (Item) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (addList != null) {
            val has = ch.id in addList.ids
            if (has) ChannelLists.remove(ctx, addList.id, ch.id) else ChannelLists.add(ctx, addList.id, ch.id)
            Toast.makeText(ctx, Lang.tr(if (has) "Entfernt: " else "Added: ") + ch.title, Toast.LENGTH_SHORT).show()
            return
        }
        // In the "REC" selection the channel goes straight to onPlayNow, skipping the zap context
        // setup below.
        if (sel.value == "REC") { onPlayNow(ch); return }
        ZapContext.INSTANCE.list = items; ZapContext.INSTANCE.key = sel.value
        LiveMemory.INSTANCE.setSel(ctx, sel.value)
        onOpen(ch)
    }
}
