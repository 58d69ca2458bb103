/*
 * Click action that calls onPlay with ch and entry; when ch is null, nothing happens.
 */
package com.gallera.stream

class PlayOnPlayAction(
    private val ch: Item?,
    private val onPlay: (Item, EpgEntry) -> Unit,
    private val entry: EpgEntry
) : () -> Unit {
    override fun invoke() {
        val item = this.ch
        if (item != null) {
            this.onPlay.invoke(item, this.entry)
        }
    }
}
