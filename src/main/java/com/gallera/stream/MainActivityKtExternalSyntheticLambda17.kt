/*
 * Captures a selection state and its stack and, on invoke, passes both, with the single argument,
 * to one of five push functions chosen by `$r8$classId`. Ids 0, 1 and 3 expect a PersonRef, while
 * id 2 and every other id expect an Item, so a mismatched argument fails the cast.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class MainActivityKtExternalSyntheticLambda17(
    @JvmField val `$r8$classId`: Byte,
    @JvmField val sel: MutableState<*>,
    @JvmField val selStack: SnapshotStateList<*>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                return pushPerson(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as PersonRef
                )
            }
            1 -> {
                return pushBrowsePerson(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as PersonRef
                )
            }
            2 -> {
                return pushItem(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as Item
                )
            }
            3 -> {
                return pushSearchPerson(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as PersonRef
                )
            }
            else -> {
                // Every id other than 0 to 3, including 4 and negative bytes, lands here and runs
                // pushDetailItem.
                return pushDetailItem(this.sel as MutableState<Any?>, this.selStack as SnapshotStateList<Any>,
                    p1 as Item
                )
            }
        }
    }
}
