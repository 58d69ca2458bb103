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
            0 -> MainActivityKt.`$r8$lambda$9cqmDIlemsguXpyrMgp_nNIu6ss`(
                this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, intValue
            )
            1 -> MainActivityKt.`$r8$lambda$XguL79hrw5vPVjwnhEaqNULnrF4`(
                this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, intValue
            )
            2 -> MainActivityKt.`$r8$lambda$OkBcgHHPf3NJ4MfGPniFP2SwDV8`(
                this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, intValue
            )
            else -> MainActivityKt.`$r8$lambda$gXtTfOdOa5q44aBJqdZ9I3XoZjU`(
                this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, intValue
            )
        }
    }
}
