@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The fields are declared as f$0, f$1, f$4, f$5, f$2, f$3. Invoke forwards them in numeric order,
 * so the constructor order must not be used to read the call.
 */
class MainActivityKtExternalSyntheticLambda26(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val `f$0`: Context,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$4`: MutableState<*>,
    @JvmField val `f$5`: MutableState<*>,
    @JvmField val `f$2`: SnapshotStateList<*>,
    @JvmField val `f$3`: List<*>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val invoke: Any
        // Only id 0 selects the first body. Every other id runs the second, and both expect an
        // Entry then an Item.
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                invoke = resumeHomeItem(this.`f$0`, this.`f$1` as MutableState<Any?>, this.`f$2` as SnapshotStateList<Any>, this.`f$3` as List<Item>, this.`f$4` as MutableState<PlayReq?>, this.`f$5` as MutableState<List<Item>?>,
                    p1 as Entry,
                    p2 as Item
                )
                return invoke
            }
            else -> {
                return resumeItem(this.`f$0`, this.`f$1` as MutableState<Any?>, this.`f$2` as SnapshotStateList<Any>, this.`f$3` as List<Item>, this.`f$4` as MutableState<PlayReq?>, this.`f$5` as MutableState<List<Item>?>,
                    p1 as Entry,
                    p2 as Item
                )
            }
        }
    }
}
