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
            0 -> MainActivityKt.`$r8$lambda$0lXWq5AoWO6syN6VqtOumUCZD9w`(this.`f$0`, this.`f$1`)
            else -> MainActivityKt.`$r8$lambda$iHgu2uvwtB_j7hFMsTCGamUrefk`(this.`f$0`, this.`f$1`)
        }
    }
}
