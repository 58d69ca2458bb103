/*
 * Adapts a (Composer, Int) callback into one of two content functions, keeping a selection index,
 * a visibility flag, a retry action and two ints captured at construction.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class DetailScreenLambda50 private constructor(private val isSelected: Int, private val selectedServerIndex: Int, private val show: Boolean, private val modifierOrOnSelect: Any?, private val onRetry: () -> Any?, private val focusRequester: Int, private val classId: Int) : (Any?, Any?) -> Any? {
    constructor(isSelected: Int, selectedServerIndex: Int, show: Boolean, modifier: Modifier, onRetry: () -> Any?, focusRequester: Int) : this(isSelected, selectedServerIndex, show, modifier, onRetry, focusRequester, 0)

    /**
     * Takes show second and selectedServerIndex fifth but stores them in the shared slots, and
     * settingsHubLambda7 receives them back in this order.
     */
    constructor(isSelected: Int, show: Boolean, onSelect: (Any?) -> Any?, onRetry: () -> Any?, selectedServerIndex: Int, focusRequester: Int) : this(isSelected, selectedServerIndex, show, onSelect, onRetry, focusRequester, 1)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // p1 and p2 must be a Composer and an Int, or the casts fail.
            0 -> detailScreenLambda16(isSelected, selectedServerIndex, show, modifierOrOnSelect as Modifier, onRetry, focusRequester, p1 as Composer, p2 as Int)
            else -> settingsHubLambda7(isSelected, show, modifierOrOnSelect as (Any?) -> Any?, onRetry, selectedServerIndex, focusRequester, p1 as Composer, p2 as Int)
        }
    }
}
