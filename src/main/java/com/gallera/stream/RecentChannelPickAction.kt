/*
 * Binds one channel to onPick, so a no-argument click calls onPick(ch).
 */
package com.gallera.stream

internal class RecentChannelPickAction(
    private val onPick: (Item) -> Unit,
    private val ch: Item,
) : () -> Unit {
    override fun invoke() = onPick(ch)
}
