/*
 * Packs the captures of two unrelated actions into one no-argument callback. The first public
 * constructor tags layout 0 for downloadUiSave and the second tags layout 1 for
 * mainActivityReminderAction. Both write into the same untyped slots, and invoke casts each slot
 * back to what its constructor put there.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Shared by two call sites; [classId] tells which one runs and how the captured slots are typed. */
class DownloadUiKtExternalSyntheticLambda23 private constructor(
    @JvmField val classId: Byte,
    @JvmField val first: Any?,
    @JvmField val context: Context,
    @JvmField val third: Any?,
    @JvmField val fourth: MutableState<*>,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val seventh: MutableState<*>,
    @JvmField val eighth: MutableState<*>,
    @JvmField val ninth: MutableState<*>,
    @JvmField val tenth: MutableState<*>,
) : Function0<Any?> {

    constructor(
        integer: Int?,
        context: Context,
        item: Item,
        state: MutableState<*>,
        s: String,
        scope: CoroutineScope,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(0, integer, context, item, state, s, scope, state1, state2, state3, state4)

    /**
     * Slots are filled out of order: reminder goes to third, list1 to fifth, state5 to sixth and
     * state4 to tenth; invoke reads them back so the target receives the constructor's own order.
     */
    constructor(
        list: List<*>,
        state: MutableState<*>,
        reminder: Reminder,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        context: Context,
        list1: List<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
    ) : this(1, list, context, reminder, state, list1, state5, state1, state2, state3, state4)

    override fun invoke(): Any? {
        when (classId.toInt()) {
            // A slot read with the wrong type throws ClassCastException; first may hold null
            // because it is cast to Int?.
            0 -> return downloadUiSave(first as Int?, context, third as Item, fourth, fifth as String, sixth as CoroutineScope, seventh, eighth, ninth, tenth)
            else -> return mainActivityReminderAction(first as List<*>, fourth, third as Reminder, seventh, eighth, ninth, context, fifth as List<*>, tenth, sixth as MutableState<*>)
        }
    }
}
