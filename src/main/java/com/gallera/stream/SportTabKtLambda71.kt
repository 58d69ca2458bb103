/*
 * Holds every value and state object the sport tab list needs. When invoked with a LazyListScope,
 * it forwards them all with that scope to sportTabListLambda. The argument order must match that
 * function's parameters. Several fields share a type (MutableState<Boolean>, MutableState<Int>,
 * MutableIntState, MutableState<String>), so swapping two of them would still compile but would
 * connect the wrong state.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.TimeZone

public final class SportTabKtLambda71(
    private val games: ArrayList<SportData.Game>,
    private val leagues: List<SportData.League>,
    private val items: ArrayList<Item>,
    private val channels: List<Item>,
    private val first: Boolean,
    private val context: Context,
    private val sport: MutableIntState,
    private val chooserState: MutableState<Boolean>,
    private val selected: MutableState<Int>,
    private val pending: MutableState<String>,
    private val picked: MutableState<String?>,
    private val channelsState: MutableState<Boolean>,
    private val pageIndex: MutableIntState,
    private val fixGame: MutableState<SportData.Game?>,
    private val pick: MutableState<Channel?>,
    private val zone: TimeZone,
    private val zoneState: MutableState<String>,
    private val onPlay: (Item, List<Item>) -> Unit,
    private val chooserDelegate: MutableState<Boolean>,
    private val selectedDelegate: MutableState<Int>
) : Function1<LazyListScope, Any?> {
    /**
     * The scope goes last, after all captured fields, and whatever sportTabListLambda returns is
     * passed back unchanged.
     */
    override fun invoke(lazyListScope: LazyListScope): Any? {
        return sportTabListLambda(
            this.games, this.leagues, this.items, this.channels, this.first, this.context, this.sport, this.chooserState,
            this.selected, this.pending, this.picked, this.channelsState, this.pageIndex, this.fixGame, this.pick,
            this.zone, this.zoneState, this.onPlay, this.chooserDelegate, this.selectedDelegate, lazyListScope
        )
    }
}
