/*
 * Click handler that passes the chosen item, together with the whole chanList, to onPick.
 */
package com.gallera.stream

internal class ChannelPickClick(private val onPick: (Item, List<Item>) -> Unit, private val item: Item, private val chanList: List<Item>) : () -> Unit {
    override fun invoke() {
        onPick(item, chanList)
    }
}
