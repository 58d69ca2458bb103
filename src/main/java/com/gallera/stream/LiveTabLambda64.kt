/*
 * Binds a context and an item into a no-argument callback for one of ten screen handlers, chosen
 * by type.
 */
package com.gallera.stream

import android.content.Context

class LiveTabLambda64(private val context: Context, private val item: Item, private val type: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        // Ids 0 to 8 each pick a named handler, and every other id falls to
        // SearchScreenKt.onItemClick.
        return when (type.toInt()) {
            0 -> LiveTabKt.onItemClick(context, item)
            1 -> DetailScreenKt.onItemClick(context, item)
            2 -> DetailScreenKt.onItemLongClick(context, item)
            3 -> DetailScreenKt.onItemSelect(context, item)
            4 -> FavReorderKt.onItemClick(context, item)
            5 -> HomePartsKt.onItemClick(context, item)
            6 -> HomePartsKt.onItemLongClick(context, item)
            7 -> HomeScreenKt.onItemClick(context, item)
            8 -> PlayerLiveKt.onItemClick(context, item)
            else -> SearchScreenKt.onItemClick(context, item)
        }
    }
}
