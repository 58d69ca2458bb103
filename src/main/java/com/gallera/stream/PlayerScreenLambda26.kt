/*
 * Takes no arguments: each call runs playbackLambda0 for kind 0, or playbackLambda1 for any other
 * kind, with the same ten captured values in the same order.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class PlayerScreenLambda26(
    val longValue: Long,
    val player: ExoPlayer,
    val longState1: MutableLongState,
    val longState2: MutableLongState,
    val longState3: MutableLongState,
    val longState4: MutableLongState,
    val optionalText1: MutableState<String?>,
    val optionalText2: MutableState<String?>,
    val optionalNumber: MutableState<Int?>,
    val intState: MutableIntState,
    val kind: Byte,
) : Function0<Unit?> {
    override fun invoke(): Unit? {
        return when (kind.toInt()) {
            // longValue is fixed at construction, whereas the four long states and four other
            // holders may change between calls.
            0 -> playbackLambda0(longValue, player, longState1, longState2, longState3, longState4, optionalText1, optionalText2, optionalNumber, intState)
            else -> playbackLambda1(longValue, player, longState1, longState2, longState3, longState4, optionalText1, optionalText2, optionalNumber, intState)
        }
    }
}
