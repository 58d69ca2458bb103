/*
 * Renders one day row of a lazy list from its index into items. The row equal to day is marked
 * selected and gets the daySel requester. Left sends focus to chSel, and Right or onSelect sends
 * it to progFirst. A click stores the day string in selDayState.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.sp

private class DayItem(
    private val items: List<String>,
    private val day: String,
    private val daySel: FocusRequester,
    private val selDayState: MutableState<String?>,
    private val chSel: FocusRequester,
    private val progFirst: FocusRequester,
    private val today: String,
    private val yesterday: String,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val d = items[index]
        // Selection is by string equality, so if items holds the same string twice, every copy
        // shows as selected.
        val isSel = d == day
        val rowMod = (if (isSel) Modifier.focusRequester(daySel) else Modifier)
            .onPreviewKeyEvent { ev ->
                if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Both arrow keys are consumed on key-down only. Other keys, and all key-up
                // events, return false and keep the default navigation.
                when (ev.key) {
                    Key.DirectionLeft -> { scope.run { chSel.requestFocus() }; true }
                    Key.DirectionRight -> { scope.run { progFirst.requestFocus() }; true }
                    else -> false
                }
            }
        ArchiveRow(
            selected = isSel,
            modifier = rowMod,
            onClick = { selDayState.value = d },
            onSelect = { scope.run { progFirst.requestFocus() } },
        ) {
            Text(dayName(d, today, yesterday), Modifier.weight(1f), color = if (isSel) Color.White else muted, fontSize = 15.sp, maxLines = 1)
            // Selected rows draw the date in white at 70% alpha and unselected rows draw it in
            // muted.
            Text(dayDate(d), color = if (isSel) Color.White.copy(.7f) else muted, fontSize = 13.sp, softWrap = false)
        }
    }

}
