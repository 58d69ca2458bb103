package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

private class NewListAction(
    private val ch: Item,
    private val ctx: Context,
    private val myLists: List<ChList>,
    private val sel: MutableState<String>,
) : () -> Unit {
    /**
     * Passes this channel's id to newList along with the existing lists and selection.
     */
    override fun invoke() {
        newList(ctx, myLists, sel, ch.id)
    }
}
