/*
 * Zero-argument action that passes one FocusRequester to a focus body for the home, browse,
 * categories, player or search screen, chosen by classId.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

// classId selects which screen's focus body this shared lambda class runs.
class HomeScreenLambda158(val focusRequester: FocusRequester, val classId: Byte) : Function0<Any?> {
    override fun invoke(): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody15(focusRequester)
        1.toByte() -> browseScreenBody(focusRequester)
        2.toByte() -> categoriesScreenBody1(focusRequester)
        3.toByte() -> categoriesScreenBody2(focusRequester)
        // Any classId outside 0 to 4 runs the search screen body.
        4.toByte() -> playerScreenBody(focusRequester)
        else -> searchScreenBody(focusRequester)
    }
}
