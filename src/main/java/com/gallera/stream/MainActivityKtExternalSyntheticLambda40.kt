/*
 * Holds a selection state and its stack. Invoking it calls popLevel for id 0 and popDetail for any
 * other id, passing the stack before the state.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class MainActivityKtExternalSyntheticLambda40(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val sel: MutableState<*>,
    @JvmField val selStack: SnapshotStateList<*>
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> popLevel(this.selStack as SnapshotStateList<Any>, this.sel as MutableState<Any?>)
            else -> popDetail(this.selStack as SnapshotStateList<Any>, this.sel as MutableState<Any?>)
        }
    }
}
