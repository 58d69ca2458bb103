/*
 * Decides whether an Up key press at the top of the detail screen leaves the top area or stays
 * inside it. It reads shared description and focus state, and it consumes only a KeyDown of
 * DirectionUp when onTopUp is set.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TopKeyHandler(
    private val onTopUp: (() -> Unit)?,
    private val showActions: Boolean,
    private val scope: CoroutineScope,
    private val descOverflow: MutableState<Boolean>,
    private val descExpanded: MutableState<Boolean>,
    private val meta: MutableState<Meta?>,
    private val topMoreFocused: MutableState<Boolean>,
    private val topRowFocused: MutableState<Boolean>,
    private val listState: LazyListState,
): Function1<KeyEvent?, Boolean> {
    override fun invoke(event: KeyEvent?): Boolean {
        val it = event!!
        return if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
            if (onTopUp != null) {
                // needsMore needs actions shown and a description that overflows or is expanded;
                // when collapsed, the overview must also exceed 800 characters. For example,
                // collapsed with overflow and a 900-character overview gives true, 500 gives
                // false, and a null meta counts as length 0.
                val needsMore = showActions && (descOverflow.value || descExpanded.value) && (if (!descExpanded.value) (meta.value?.overview?.length ?: 0) > 800 else true)
                // Up passes on when the more button lacks focus and either needsMore holds or the
                // top row lacks focus; only otherwise does onTopUp run and consume it.
                if (!topMoreFocused.value && (needsMore || !topRowFocused.value)) {
                    false
                } else {
                    onTopUp()
                    true
                }
            } else {
                // Without onTopUp, Up snaps the list back to its first item but still returns
                // false, so the event keeps propagating.
                scope.launch { listState.scrollToItem(0, 0) }
                false
            }
        } else {
            false
        }
    }
}
