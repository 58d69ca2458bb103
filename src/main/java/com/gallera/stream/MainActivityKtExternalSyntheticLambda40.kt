@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The constructor takes the MutableState first, but both bodies receive the SnapshotStateList
 * first.
 */
class MainActivityKtExternalSyntheticLambda40(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$0`: SnapshotStateList<*>
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Only id 0 selects the first body, and every other id runs the second.
        return when (this.`$r8$classId`.toInt()) {
            0 -> popLevel(this.`f$0` as SnapshotStateList<Any>, this.`f$1` as MutableState<Any?>)
            else -> popDetail(this.`f$0` as SnapshotStateList<Any>, this.`f$1` as MutableState<Any?>)
        }
    }
}
