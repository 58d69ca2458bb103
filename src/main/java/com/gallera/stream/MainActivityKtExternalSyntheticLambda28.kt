@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class MainActivityKtExternalSyntheticLambda28(
    @JvmField val `f$0`: List<*>,
    @JvmField val `f$1`: Context,
    @JvmField val `f$2`: List<*>,
    @JvmField val `f$3`: MutableState<*>,
    @JvmField val `f$4`: MutableState<*>,
    @JvmField val `f$5`: MutableState<*>,
    @JvmField val `f$6`: MutableIntState,
    @JvmField val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // p1 is unboxed once, before the dispatch. A null or non-Int argument therefore fails for
        // every id, not just the branch that would have used it.
        val intValue = (p1 as Int).toInt()
        // Ids 0, 1 and 2 are explicit. Any other id runs the last body, and all four bodies
        // receive identical captures plus the same index.
        return when (this.`$r8$classId`.toInt()) {
            0 -> selectTab(this.`f$0` as List<Item>, this.`f$1`, this.`f$2` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$4` as MutableState<List<Item>?>, this.`f$5` as MutableState<Int>, this.`f$6`, intValue
            )
            1 -> searchTab(this.`f$0` as List<Item>, this.`f$1`, this.`f$2` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$4` as MutableState<List<Item>?>, this.`f$5` as MutableState<Int>, this.`f$6`, intValue
            )
            2 -> downloadsTab(this.`f$0` as List<Item>, this.`f$1`, this.`f$2` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$4` as MutableState<List<Item>?>, this.`f$5` as MutableState<Int>, this.`f$6`, intValue
            )
            else -> otherTab(this.`f$0` as List<Item>, this.`f$1`, this.`f$2` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$4` as MutableState<List<Item>?>, this.`f$5` as MutableState<Int>, this.`f$6`, intValue
            )
        }
    }
}
