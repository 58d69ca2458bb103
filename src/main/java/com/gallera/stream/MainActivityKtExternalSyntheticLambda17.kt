@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class MainActivityKtExternalSyntheticLambda17(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val sel: MutableState<*>,
    @JvmField val selStack: SnapshotStateList<*>
) : Function1<Any?, Any?> {
    /**
     * Ids 0, 1 and 3 expect a PersonRef argument. Id 2 and every other id, including any value
     * above 3, expect an Item. Passing the other type fails the cast.
     */
    override fun invoke(p1: Any?): Any {
        val invoke: Any
        val invoke2: Any
        val invoke3: Any
        val invoke4: Any
        val invoke5: Any
        when (this.`$r8$classId`.toInt()) {
            // All branches forward the MutableState first and the SnapshotStateList second,
            // whatever order the constructor received them in.
            0 -> {
                invoke = pushPerson(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as PersonRef
                )
                return invoke
            }
            1 -> {
                invoke2 = pushBrowsePerson(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as PersonRef
                )
                return invoke2
            }
            2 -> {
                invoke3 = pushItem(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as Item
                )
                return invoke3
            }
            3 -> {
                invoke4 = pushSearchPerson(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as PersonRef
                )
                return invoke4
            }
            else -> {
                invoke5 = pushDetailItem(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as Item
                )
                return invoke5
            }
        }
    }
}
