/*
 * Picks a source index from the key set and applies it, then falls back to "ALL" when the current
 * selection cannot be found in the new source.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ApplySourceAction17(
    private val srcK: Set<Int>,
    private val ctx: Context,
    private val srcNames: List<String>,
    private val sel: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        val isAll = srcK.size == 1
        val n = if (isAll) srcK.first() else -1
        // The index is shifted by one: srcK={2} with five names gives 3; an empty or multi-element
        // set gives n=-1, so 0, and a too-large n gives -1.
        val idx = if (n + 1 < srcNames.size) n + 1 else -1
        AreaSource.INSTANCE.selectSource(ctx, 3, idx)
        // reset wyboru, gdy aktualny sel nie istnieje w nowym źródle
        if (sel.value != "#FAV" && sel.value != "ALL" && ChannelLists.byKey(sel.value) == null) {
            setSel(sel, "ALL")
        }
    }
}
