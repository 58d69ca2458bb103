@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The constructor stores the captures in a different order from the one used in the call below.
 * Invoke forwards sel, selStack, context, allItems, player and queue in sequence, followed by the
 * Item, the two Strings and the Long.
 */
class MainActivityKtExternalSyntheticLambda16(
    @JvmField val context: Context,
    @JvmField val sel: MutableState<*>,
    @JvmField val player: MutableState<*>,
    @JvmField val queue: MutableState<*>,
    @JvmField val selStack: SnapshotStateList<*>,
    @JvmField val allItems: List<*>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return playFromBrowse(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>,
            p1 as Item,
            p2 as String,
            p3 as String,
            p4 as Long
        )
    }
}
