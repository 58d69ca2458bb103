/*
 * Acts on a press on game g: it either plays the first of its channels chs or reports that none
 * exist. The fixGame state is shared with whatever shows the channel fix.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class SportTabPlayOrPick(
    private val chs: List<Item>,
    private val context: Context,
    private val g: SportData.Game,
    private val onPlay: (Item, Collection<Item>) -> Unit,
    private val fixGame: MutableState<SportData.Game?>,
    private val channels: State<Collection<Item>>
) : Function0<Unit> {
    override fun invoke() {
        val list = this.chs
        // With no channels, shows a short toast and opens the channel fix for this game instead
        // of playing.
        if (list.isEmpty()) {
            Toast.makeText(this.context, Lang.tr("No channel found. Long-press to correct."), 0).show()
            this.fixGame.value = this.g
        } else {
            // Reads the channels state at press time, not when this object was built.
            val list2 = this.channels.value
            // Plays the first of chs and passes the current channels if any, otherwise chs. For
            // example, chs [A, B] with empty channels plays A with [A, B].
            this.onPlay.invoke(list.first(), if (list2.isEmpty()) list else list2)
        }
    }
}
