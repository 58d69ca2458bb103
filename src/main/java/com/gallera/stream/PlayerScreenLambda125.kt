/*
 * Holds a context, an item, a player, three plain values and many state holders, and on each call
 * forwards all of them with the column scope, Composer and change mask to playerColumnLambda125.
 * intValue, booleanValue and longValue stay fixed for this instance, while the holders let the
 * callee see values that change between calls.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer

/**
 * Constructor order mirrors the callee's parameter order, minus the three per-call arguments.
 */
class PlayerScreenLambda125(
    val context: Context,
    val item: Item,
    val player: ExoPlayer,
    val intValue: Int,
    val booleanValue: Boolean,
    val longValue: Long,
    val sources: List<PlayerSource>,
    val flagState1: MutableState<Boolean>,
    val longState: MutableState<Long>,
    val flagView: State<Boolean>,
    val intState1: MutableIntState,
    val intState2: MutableIntState,
    val flagState2: MutableState<Boolean>,
    val intState3: MutableIntState,
    val flagState3: MutableState<Boolean>,
    val intState4: MutableIntState,
    val focusRequester: FocusRequester,
    val flagState4: MutableState<Boolean>,
    val textState1: MutableState<String>,
    val textState2: MutableState<String>,
    val textState3: MutableState<String>,
    val flagState5: MutableState<Boolean>,
    val flagState6: MutableState<Boolean>,
    val flagState7: MutableState<Boolean>,
    val flagState8: MutableState<Boolean>,
    val flagState9: MutableState<Boolean>,
    val intState5: MutableIntState,
    val flagState10: MutableState<Boolean>,
    val flagState11: MutableState<Boolean>,
    val optionalTextState: MutableState<String?>,
    val flagState12: MutableState<Boolean>,
    val numberState: MutableState<Int>,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer?, p3: Int) {
        // Argument order must match the callee exactly; many arguments share a type, so swapping,
        // say, flagState5 and flagState6 would still compile but bind the wrong state. p1, p2 and
        // p3 always go last, unchanged.
        playerColumnLambda125(context, item, player, intValue, booleanValue, longValue, sources, flagState1, longState, flagView, intState1, intState2, flagState2, intState3, flagState3, intState4, focusRequester, flagState4, textState1, textState2, textState3, flagState5, flagState6, flagState7, flagState8, flagState9, intState5, flagState10, flagState11, optionalTextState, flagState12, numberState, p1, p2, p3)
    }
}
