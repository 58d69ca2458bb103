/*
 * Binds a fixed index and a shared MutableIntState into a no-argument action. invoke passes both
 * unchanged to the handler selected by classId. Any value above 5 or below 0 goes to the settings
 * tabs handler.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

// Action on an index state; classId selects the screen the action belongs to.
class CastUiLambda3 : () -> Any? {
    val index: Int
    val state: MutableIntState
    val classId: Byte

    constructor(i: Int, state: MutableIntState, b: Byte) {
        classId = b
        index = i
        this.state = state
    }

    override fun invoke(): Any? =
        when (classId.toInt()) {
            0 -> castSelectIndex(index, state)
            1 -> multiViewFocusIndex(index, state)
            2 -> multiViewSelectIndex(index, state)
            3 -> playerGuideSelectIndex(index, state)
            4 -> settingsHubSelectIndex(index, state)
            5 -> settingsHubFocusIndex(index, state)
            else -> settingsTabsSelectIndex(index, state)
        }
}
