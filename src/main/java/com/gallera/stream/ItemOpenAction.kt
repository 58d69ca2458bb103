/*
 * Opens an item after saving the zap context: the current item list and selection key, plus the
 * selection persisted through LiveMemory.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

private class ItemOpenAction(
    private val ctx: Context,
    private val sel: MutableState<String>,
    private val items: List<Item>,
    private val onOpen: (Item) -> Unit,
) : (Item) -> Unit {
    override fun invoke(item: Item) {
        ZapContext.list = items; ZapContext.key = sel.value
        LiveMemory.INSTANCE.setSel(ctx, sel.value)   // remember the current selection
        onOpen(item)
    }
}
