/*
 * Turns captured playback data into a no-argument callback that runs one of three functions. The
 * four untyped fields change meaning by branch. For classId 0 and 1 they hold a list, a resume
 * entry, a queue pair and an index state. For 2 they hold an ExoPlayer and three plain states.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class DetailScreenLambda23(private val context: Context, private val item: Item, private val listOrPlayer: Any?, private val hasResume: Boolean, private val resumeTime: Any?, private val videoQueue: Any?, private val currentQueueIndex: MutableState<*>, private val isPlaying: MutableState<*>, private val classId: Int) : () -> Any? {
    /**
     * Moves player into listOrPlayer and the three states into resumeTime, videoQueue and
     * currentQueueIndex, so playerScreenLambda2 gets them back in this constructor's order.
     */
    constructor(item: Item, hasResume: Boolean, context: Context, player: ExoPlayer, isPlaying: MutableState<*>, firstState: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>) : this(context, item, player, hasResume, firstState, secondState, thirdState, isPlaying, 2)

    override fun invoke(): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // These casts are only checked when invoke runs, so a field given the wrong type fails
            // here rather than at construction.
            0 -> detailScreenLambda5(context, item, listOrPlayer as ArrayList<*>, hasResume, resumeTime as Entry?, videoQueue as Pair<String, Map<String, String>>?, currentQueueIndex as MutableIntState, isPlaying as MutableState<Boolean>)
            1 -> detailScreenLambda6(context, item, listOrPlayer as ArrayList<*>, hasResume, resumeTime as Entry?, videoQueue as Pair<String, Map<String, String>>?, currentQueueIndex as MutableIntState, isPlaying as MutableState<Boolean>)
            else -> playerScreenLambda2(item, hasResume, context, listOrPlayer as ExoPlayer, isPlaying, resumeTime as MutableState<*>, videoQueue as MutableState<*>, currentQueueIndex)
        }
    }
}
