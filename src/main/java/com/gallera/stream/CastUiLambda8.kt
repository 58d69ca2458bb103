/*
 * Composable function object that forwards its stored row arguments, plus the composer and the int
 * it receives, to one of two row renderers chosen by classId.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

class CastUiLambda8(
    val items: List<*>,
    val listState: LazyListState,
    val restoreId: Int?,
    val restoreRequester: FocusRequester?,
    val onItemClick: Function1<*, Unit>,
    val changed: Int,
    val defaults: Int,
    val classId: Byte
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // A classId of 0 selects lambdaCastRow, and every other value selects lambdaSimilarRow.
        when (classId.toInt()) {
            0.toByte() -> lambdaCastRow(items, listState, restoreId, restoreRequester, onItemClick, changed, defaults, p1, p2)
            else -> lambdaSimilarRow(items, listState, restoreId, restoreRequester, onItemClick, changed, defaults, p1, p2)
        }
    }
}
