@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The constructor stores the captures in a different order from the one used in the call below.
 * Invoke forwards f$0 through f$5 in sequence, followed by the Item, the String, the nullable
 * String and the Long.
 */
class MainActivityKtExternalSyntheticLambda16(
    @JvmField val `f$2`: Context,
    @JvmField val `f$0`: MutableState<*>,
    @JvmField val `f$4`: MutableState<*>,
    @JvmField val `f$5`: MutableState<*>,
    @JvmField val `f$1`: SnapshotStateList<*>,
    @JvmField val `f$3`: List<*>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return playFromBrowse(this.`f$0` as MutableState<Any?>, this.`f$1` as SnapshotStateList<Any>, this.`f$2`, this.`f$3` as List<Item>, this.`f$4` as MutableState<PlayReq?>, this.`f$5` as MutableState<List<Item>?>,
            p1 as Item,
            p2 as String,
            p3 as String,
            (p4 as Long).toLong()
        )
    }
}
