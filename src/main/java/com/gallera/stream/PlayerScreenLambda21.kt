/*
 * Captures a context and eight states once, then for each incoming Item forwards them, with the
 * item last, to itemLambda0 when kind is 0, or to itemLambda1 for any other kind.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PlayerScreenLambda21(
    val itemState: MutableState<Item?>,
    val context: Context,
    val optionalText1: MutableState<String?>,
    val optionalText2: MutableState<String?>,
    val optionalText3: MutableState<String?>,
    val text1: MutableState<String>,
    val text2: MutableState<String>,
    val optionalNumber: MutableState<Int?>,
    val intState: MutableIntState,
    val kind: Byte,
) : Function1<Item, Unit?> {
    override fun invoke(p1: Item): Unit? {
        return when (kind.toInt()) {
            // Both branches share these holders, so writes one call makes are seen by later calls.
            0 -> itemLambda0(itemState, context, optionalText1, optionalText2, optionalText3, text1, text2, optionalNumber, intState, p1)
            else -> itemLambda1(itemState, context, optionalText1, optionalText2, optionalText3, text1, text2, optionalNumber, intState, p1)
        }
    }
}
