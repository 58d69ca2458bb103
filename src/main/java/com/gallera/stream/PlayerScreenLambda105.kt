/*
 * Captures a player, a focus requester, a source list and six state holders once, then on each
 * call forwards them to playerColumnLambda105, followed by the column scope, Composer and change
 * mask that Compose supplies.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer

class PlayerScreenLambda105(
    val player: ExoPlayer,
    val focusRequester: FocusRequester,
    val intState: MutableIntState,
    val flagState: MutableState<Boolean>,
    val flagView: State<Boolean>,
    val sources: List<PlayerSource>,
    val otherFlagState: MutableState<Boolean>,
    val textState: MutableState<String>,
    val numberState: MutableState<Int>,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer?, p3: Int) {
        // States are passed as holders, so the callee reads their current values rather than those
        // at construction.
        playerColumnLambda105(player, focusRequester, intState, flagState, flagView, sources, otherFlagState, textState, numberState, p1, p2, p3)
    }
}
