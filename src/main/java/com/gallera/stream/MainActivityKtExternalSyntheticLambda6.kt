/*
 * Captures a Context, the full Item list and the queue and player states, and on invoke passes
 * them with the one argument to a target chosen by `$r8$classId`. Id 0 and every id other than 1
 * take an Item, while id 1 takes a DownloadStore.Entry.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

class MainActivityKtExternalSyntheticLambda6(
    @JvmField val context: Context,
    @JvmField val allItems: List<*>,
    @JvmField val queue: MutableState<*>,
    @JvmField val player: MutableState<*>,
    @JvmField val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (this.`$r8$classId`.toInt()) {
            0 -> appContentLambda86Lambda85(this.context, this.allItems as List<Item>, this.queue as MutableState<List<Item>?>, this.player as MutableState<PlayReq?>,
                p1 as Item
            )
            // Only this branch passes player before queue, and its argument must be a
            // DownloadStore.Entry, so an Item fails the cast here.
            1 -> playDownload(this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>,
                p1 as DownloadStore.Entry
            )
            else -> appContentLambda90Lambda89(this.context, this.allItems as List<Item>, this.queue as MutableState<List<Item>?>, this.player as MutableState<PlayReq?>,
                p1 as Item
            )
        }
    }
}
