/*
 * When invoked, plays channel c with chShown as its list by calling onPlay.
 */
package com.gallera.stream

internal class SportTabPlayChannel(
    private val onPlay: (Item, List<Item>) -> Unit,
    private val c: Item,
    private val chShown: List<Item>
) : Function0<Unit> {
    override fun invoke() {
        this.onPlay.invoke(this.c, this.chShown)
    }
}
