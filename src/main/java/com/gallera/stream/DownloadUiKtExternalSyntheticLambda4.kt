/*
 * Packs two two-argument callbacks into one class: downloadUiEpisodeSheet under tag 0 and
 * signInRow under tag 1. Each constructor stores its captures in shared slots, and invoke casts
 * them back per tag. The meaning of the invoke arguments also depends on the tag.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Shared by two call sites; [classId] tells which one runs and how the captured slots are typed. */
class DownloadUiKtExternalSyntheticLambda4 private constructor(
    @JvmField val classId: Byte,
    @JvmField val context: Context,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Function0<*>,
    @JvmField val sixth: MutableState<*>,
    @JvmField val seventh: MutableState<*>,
) : Function2<Any?, Any?, Any?> {

    constructor(
        context: Context,
        list: List<*>,
        item: Item,
        function: Function1<*, *>,
        function1: Function0<*>,
        state: MutableState<*>,
        state1: MutableState<*>,
    ) : this(0, context, list, item, function, function1, state, state1)

    /**
     * Tagged 1; the scope goes to second, state2 and state3 to third and fourth, and state and
     * state1 to sixth and seventh, matching the order signInRow reads.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        context: Context,
        function: Function0<*>,
    ) : this(1, context, scope, state2, state3, function, state, state1)

    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        when (classId.toInt()) {
            // Here firstArg is a Composer and secondArg a boxed Int, while tag 1 treats both as
            // Strings.
            0 -> return downloadUiEpisodeSheet(context, second as List<*>, third as Item, fourth as Function1<*, *>, fifth, sixth, seventh, firstArg as Composer, secondArg as Int)
            else -> return signInRow(second as CoroutineScope, sixth, seventh, third as MutableState<*>, fourth as MutableState<*>, context, fifth, firstArg as String, secondArg as String)
        }
    }
}
