/*
 * Renders one channel row of a lazy list from its index into items. The row whose id matches ch
 * carries the chSel and focus requesters, so focus can be sent to it from elsewhere. Its key
 * handling and callbacks act on the state passed in: Back calls onClose, and Right or onSelect
 * moves focus to daySel. A click writes selChState and clears autoDoneState.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

private class ChannelItem(
    private val items: List<Item>,
    private val ch: Item?,
    private val chSel: FocusRequester,
    private val focus: FocusRequester,
    private val onClose: () -> Unit,
    private val daySel: FocusRequester,
    private val selChState: MutableState<Item?>,
    private val autoDoneState: MutableState<Boolean>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val it = items[index]
        // When ch is null, ch?.id is null, so a row counts as selected only if its own id is null.
        val isSel = it.id == ch?.id
        val rowMod = (if (isSel) Modifier.focusRequester(chSel).focusRequester(focus) else Modifier)
            .onPreviewKeyEvent { ev ->
                if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only key-down gets this far. Handled keys return true to consume the event, and
                // every other key returns false so the list's default navigation still runs.
                when (ev.key) {
                    Key.Back -> { onClose(); true }
                    // Consuming Right skips the default focus search and moves focus to the row
                    // holding daySel.
                    Key.DirectionRight -> { scope.run { daySel.requestFocus() }; true }
                    else -> false
                }
            }
        // A click stores this item in selChState and resets autoDoneState to false, so anything
        // reading either state recomposes.
        ArchiveRow(
            selected = isSel,
            modifier = rowMod,
            onClick = {
                selChState.value = it
                autoDoneState.value = false
            },
            onSelect = { scope.run { daySel.requestFocus() } },
        ) {
            // A fixed 44 dp width with no wrapping and clipping keeps the numbers in one column,
            // so a longer number is cut off.
            Text(
                chNum(it),
                Modifier.width(44.dp),
                color = accent2,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                style = TNUM,
                softWrap = false,
                overflow = TextOverflow.Clip,
            )
            // A blank or empty logo draws nothing, so the name follows the number directly.
            it.logo.takeIf { it.isNotBlank() }?.let { logo ->
                AsyncImage(
                    model = logo,
                    contentDescription = null,
                    modifier = Modifier.size(34.dp).clip(RoundedCornerShape(8.dp)),
                )
            }
            Text(
                it.name,
                Modifier,
                color = if (isSel) Color.White else muted,
                fontSize = 15.sp,
                fontWeight = if (isSel) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
            )
        }
    }

}
