/*
 * Click action that stores its fixed index into the category focus state via setCatFocusIndex.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class CatFocusIndexAction1(
    private val index: Int,
    private val catFocusIdx: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        setCatFocusIndex(catFocusIdx, index)
    }
}
