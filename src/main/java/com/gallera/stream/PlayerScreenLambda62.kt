/*
 * Chooses by kind which body run executes: kind 1 hands a context, an item and two strings to
 * startBestLambda; other kinds hand over a player, one more value and two states.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

class PlayerScreenLambda62 private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Runnable {
    /**
     * The item goes in the first slot and the context in the second; run swaps them back.
     */
    constructor(context: Context, item: Item, str: String, str2: String) : this(
        1,
        item,
        context,
        str,
        str2,
    )

    /**
     * A b of 0 needs a Context and two String? states; other values except 1 need a
     * MutableIntState, a String state and an Int state.
     */
    constructor(
        exoPlayer: ExoPlayer,
        o: Any?,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        b: Byte,
    ) : this(
        b,
        exoPlayer,
        o,
        mutableState,
        mutableState2,
    )

    override fun run() {
        when (kind.toInt()) {
            0 -> playerLambda0(
                first as ExoPlayer,
                second as Context,
                third as MutableState<String?>,
                fourth as MutableState<String?>,
            )
            1 -> startBestLambda(
                second as Context,
                first as Item,
                third as String,
                fourth as String,
            )
            else -> playerScreen12Cb1Lambda(
                first as ExoPlayer,
                second as MutableIntState,
                third as MutableState<String>,
                fourth as MutableState<Int>,
            )
        }
    }
}
