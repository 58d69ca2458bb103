@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class MainActivityKtExternalSyntheticLambda5(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val `f$0`: Context,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `f$3`: MutableState<*>,
    @JvmField val `f$4`: MutableState<*>,
    @JvmField val `f$5`: SnapshotStateList<*>,
    @JvmField val `f$1`: List<*>
) : Function1<Any?, Any?> {
    /**
     * This constructor fixes the id at 0, so instances built through it always run the first body.
     */
    constructor(
        `f$0`: Context,
        `f$2`: MutableState<*>,
        `f$3`: MutableState<*>,
        `f$4`: MutableState<*>,
        `f$5`: SnapshotStateList<*>,
        `f$1`: List<*>
    ) : this(0, `f$0`, `f$2`, `f$3`, `f$4`, `f$5`, `f$1`)

    override fun invoke(p1: Any?): Any? {
        // All branches forward the captures as f$0, then the List f$1, then f$2 to f$5, which
        // differs from the declaration order. Ids 0 and 1 are explicit, and any other id runs the
        // last body.
        return when (this.`$r8$classId`.toInt()) {
            0 -> openHomeItem(this.`f$4` as MutableState<Any?>, this.`f$5` as SnapshotStateList<Any>, this.`f$0`, this.`f$1` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$2` as MutableState<List<Item>?>,
                p1 as Item
            )
            1 -> openItem(this.`f$4` as MutableState<Any?>, this.`f$5` as SnapshotStateList<Any>, this.`f$0`, this.`f$1` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$2` as MutableState<List<Item>?>,
                p1 as Item
            )
            else -> appContentLambda80Lambda79(this.`f$0`, this.`f$1` as List<Item>, this.`f$2` as MutableState<List<Item>?>, this.`f$3` as MutableState<PlayReq?>, this.`f$4` as MutableState<Any?>, this.`f$5` as SnapshotStateList<Any>,
                p1 as Item
            )
        }
    }
}
