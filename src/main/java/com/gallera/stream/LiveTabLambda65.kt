/*
 * Binds a context, a channel list and an item into a no-argument callback that calls one of five
 * LiveTabKt channel handlers, chosen by type. Any type outside 0 to 3 takes onChannelAction.
 */
package com.gallera.stream

import android.content.Context

class LiveTabLambda65(
    private val context: Context,
    private val list: ChList,
    private val item: Item,
    private val type: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type.toInt()) {
            0 -> LiveTabKt.onChannelClick(context, list, item)
            1 -> LiveTabKt.onChannelLongClick(context, list, item)
            2 -> LiveTabKt.onChannelSelect(context, list, item)
            3 -> LiveTabKt.onChannelFocus(context, list, item)
            else -> LiveTabKt.onChannelAction(context, list, item)
        }
    }
}
