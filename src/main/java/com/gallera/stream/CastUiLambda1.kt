/*
 * Routes a one-argument callback to one of eight handlers that all receive the same two mutable
 * states. classId comes from the constructor and picks both the handler and the type the argument
 * is cast to: TextLayoutResult, Offset, a Map or a String.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult

// Callback over two states; classId selects the screen the callback belongs to.
class CastUiLambda1 : (Any?) -> Any? {
    val first: MutableState<*>
    val second: MutableState<*>
    val classId: Byte

    constructor(state: MutableState<*>, state1: MutableState<*>, b: Byte) {
        classId = b
        first = state
        second = state1
    }

    /**
     * Any classId above 6, or a negative one, reaches the submitted-string handler.
     */
    override fun invoke(value: Any?): Any? =
        when (classId.toInt()) {
            0 -> castOnTextLayout(first, second, value as TextLayoutResult)
            1 -> boomerHomeOnOffset(first, second, value as Offset)
            2 -> detailOnTextLayout(first, second, value as TextLayoutResult)
            3 -> settingsHubOnValues(first, second, value as Map<*, *>)
            4 -> settingsHubStringChanged(first, second, value as String)
            5 -> settingsHubStringEntered(first, second, value as String)
            6 -> settingsHubStringSelected(first, second, value as String)
            else -> settingsHubStringSubmitted(first, second, value as String)
        }
}
