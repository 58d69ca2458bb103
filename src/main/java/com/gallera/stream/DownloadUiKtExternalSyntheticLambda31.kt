/*
 * Packs two no-argument actions into one class: downloadUiSetup under tag 0 and settingsHubRow
 * under tag 1. Each constructor writes its captures into the same slots, and invoke casts third,
 * fourth and fifth back to the types that tag stored there.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Shared by two call sites; [classId] tells which one runs and how the captured slots are typed. */
class DownloadUiKtExternalSyntheticLambda31 private constructor(
    @JvmField val classId: Byte,
    @JvmField val context: Context,
    @JvmField val second: MutableState<*>,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: MutableState<*>,
    @JvmField val seventh: MutableState<*>,
    @JvmField val eighth: MutableState<*>,
    @JvmField val ninth: MutableState<*>,
) : Function0<Any?> {

    /**
     * Tagged 1 although it is declared first; state5 through state7 go to third, fourth and fifth,
     * and invoke puts them back after state4.
     */
    constructor(
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableState<*>,
    ) : this(1, context, state, state5, state6, state7, state1, state2, state3, state4)

    /**
     * Tagged 0; the String, CoroutineScope and Item in the third to fifth positions are what
     * separate this overload from the all-state one.
     */
    constructor(
        context: Context,
        state: MutableState<*>,
        s: String,
        scope: CoroutineScope,
        item: Item,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(0, context, state, s, scope, item, state1, state2, state3, state4)

    override fun invoke(): Any? {
        when (classId.toInt()) {
            // For tag 0, third must be a String, fourth a CoroutineScope and fifth an Item, or the
            // casts throw.
            0 -> return downloadUiSetup(context, second, third as String, fourth as CoroutineScope, fifth as Item, sixth, seventh, eighth, ninth)
            else -> return settingsHubRow(context, second, sixth, seventh, eighth, ninth, third as MutableState<*>, fourth as MutableState<*>, fifth as MutableState<*>)
        }
    }
}
