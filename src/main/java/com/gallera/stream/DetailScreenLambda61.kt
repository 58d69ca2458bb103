/*
 * Packs eleven captured values into a no-argument callback that runs jumpFromKeyboard for classId
 * 0 and jumpFromButton otherwise. Both paths get identical arguments, so they act on the same
 * arrays, episode list and states.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * classId has no default, so every caller must pick the branch. The arrays and states are
 * references, so changes the called function makes are seen by everyone else holding them.
 */
class DetailScreenLambda61(private val item: Item, private val context: Context, private val firstArray: IntArray, private val secondArray: IntArray, private val list: List<Episode>, private val showTrailerPlayer: MutableState<String>, private val trailerWatchedTime: MutableState<Boolean>, private val intState: MutableIntState, private val aspectRatioMode: MutableState<Boolean>, private val liveRefreshCounter: MutableIntState, private val focusedZone: MutableIntState, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            0 -> jumpFromKeyboard(item, context, firstArray, secondArray, list, showTrailerPlayer, trailerWatchedTime, intState, aspectRatioMode, liveRefreshCounter, focusedZone)
            else -> jumpFromButton(item, context, firstArray, secondArray, list, showTrailerPlayer, trailerWatchedTime, intState, aspectRatioMode, liveRefreshCounter, focusedZone)
        }
    }
}
