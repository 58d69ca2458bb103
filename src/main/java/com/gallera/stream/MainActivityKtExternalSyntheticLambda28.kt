/*
 * Captures a tab's items, a Context, the full Item list, the player, queue and tab states and a
 * focus index. Invoke turns one Int argument into a call to one of four tab functions chosen by
 * `$r8$classId`. Every branch passes the captures in declaration order, leaving out the id, with
 * the Int last.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class MainActivityKtExternalSyntheticLambda28(
    @JvmField val tabItems: List<*>,
    @JvmField val context: Context,
    @JvmField val allItems: List<*>,
    @JvmField val player: MutableState<*>,
    @JvmField val queue: MutableState<*>,
    @JvmField val tab: MutableState<*>,
    @JvmField val focusIndex: MutableIntState,
    @JvmField val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The argument is cast once, before the when, so a null or non-Int argument fails before
        // any tab function runs.
        val intValue = p1 as Int
        // Id 3 and any byte outside 0 to 2 go to otherTab.
        return when (this.`$r8$classId`.toInt()) {
            0 -> selectTab(this.tabItems as List<Item>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>, this.tab as MutableState<Int>, this.focusIndex, intValue
            )
            1 -> searchTab(this.tabItems as List<Item>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>, this.tab as MutableState<Int>, this.focusIndex, intValue
            )
            2 -> downloadsTab(this.tabItems as List<Item>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>, this.tab as MutableState<Int>, this.focusIndex, intValue
            )
            else -> otherTab(this.tabItems as List<Item>, this.context, this.allItems as List<Item>, this.player as MutableState<PlayReq?>, this.queue as MutableState<List<Item>?>, this.tab as MutableState<Int>, this.focusIndex, intValue
            )
        }
    }
}
