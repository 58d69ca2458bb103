/*
 * Captures a Context, the queue and player states, the selection state, its stack and the full
 * Item list. On invoke it casts the single argument to an Item and passes it, with those captures,
 * to one of three targets chosen by `$r8$classId`.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class MainActivityKtExternalSyntheticLambda5(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val context: Context,
    @JvmField val queue: MutableState<*>,
    @JvmField val player: MutableState<*>,
    @JvmField val sel: MutableState<*>,
    @JvmField val selStack: SnapshotStateList<*>,
    @JvmField val allItems: List<*>
) : Function1<Any?, Any?> {
    /**
     * Fixes the id at 0, so an instance made through this constructor always calls openHomeItem.
     */
    constructor(
        context: Context,
        queue: MutableState<*>,
        player: MutableState<*>,
        sel: MutableState<*>,
        selStack: SnapshotStateList<*>,
        allItems: List<*>
    ) : this(0, context, queue, player, sel, selStack, allItems)

    override fun invoke(p1: Any?): Any? {
        // Ids 0 and 1 forward sel and selStack first, the last body context and allItems first;
        // neither follows the declaration order. Ids 0 and 1 are explicit, and any other id runs
        // the last body.
        return when (this.`$r8$classId`.toInt()) {
            // openHomeItem and openItem receive identical arguments in the same order, so only the
            // id tells the two calls apart.
            0 -> openHomeItem(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>,
                p1 as Item
            )
            1 -> openItem(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>,
                p1 as Item
            )
            else -> appContentLambda80Lambda79(this.context, this.allItems as List<Item>, this.queue as MutableState<List<Item>?>, this.player as MutableState<PlayReq?>, this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                p1 as Item
            )
        }
    }
}
