package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

class MainActivityKtExternalSyntheticLambda6(
    @JvmField val `f$0`: Context,
    @JvmField val `f$1`: List<*>,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `f$3`: MutableState<*>,
    @JvmField val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
    /**
     * Ids 0 and every id other than 1 expect an Item. Id 1 alone expects a DownloadStore.Entry,
     * and passing the other type fails the cast.
     */
    override fun invoke(p1: Any?): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> MainActivityKt.`$r8$lambda$kiulv8hEALfwuumFPgfM5OXBhXo`(
                this.`f$0`,
                this.`f$1`,
                this.`f$2`,
                this.`f$3`,
                p1 as Item
            )
            1 -> MainActivityKt.`$r8$lambda$jEPfP5168Nbye_5X9_wUEhu7C98`(
                this.`f$0`,
                this.`f$1`,
                this.`f$2`,
                this.`f$3`,
                p1 as DownloadStore.Entry
            )
            else -> MainActivityKt.`$r8$lambda$AHHCC70PS6k1NdN88Juxo5AjXlE`(
                this.`f$0`,
                this.`f$1`,
                this.`f$2`,
                this.`f$3`,
                p1 as Item
            )
        }
    }
}
