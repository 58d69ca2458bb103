@file:Suppress("UNCHECKED_CAST")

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
            0 -> appContentLambda86Lambda85(this.`f$0`, this.`f$1` as List<Item>, this.`f$2` as MutableState<List<Item>?>, this.`f$3` as MutableState<PlayReq?>,
                p1 as Item
            )
            1 -> playDownload(this.`f$0`, this.`f$1` as List<Item>, this.`f$3` as MutableState<PlayReq?>, this.`f$2` as MutableState<List<Item>?>,
                p1 as DownloadStore.Entry
            )
            else -> appContentLambda90Lambda89(this.`f$0`, this.`f$1` as List<Item>, this.`f$2` as MutableState<List<Item>?>, this.`f$3` as MutableState<PlayReq?>,
                p1 as Item
            )
        }
    }
}
