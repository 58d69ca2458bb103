@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The fields are declared as context, sel, player, queue, selStack, allItems. Invoke forwards them
 * as context, sel, selStack, allItems, player, queue, so the constructor order must not be used to
 * read the call.
 */
class MainActivityKtExternalSyntheticLambda26(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val context: Context,
    @JvmField val sel: MutableState<*>,
    @JvmField val player: MutableState<*>,
    @JvmField val queue: MutableState<*>,
    @JvmField val selStack: SnapshotStateList<*>,
    @JvmField val allItems: List<*>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Only id 0 selects the first body. Every other id runs the second, and both expect an
        // Entry then an Item.
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                return resumeHomeItem(this.context, this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>,
                    p1 as Entry,
                    p2 as Item
                )
            }
            else -> {
                return resumeItem(this.context, this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>,
                    p1 as Entry,
                    p2 as Item
                )
            }
        }
    }
}
