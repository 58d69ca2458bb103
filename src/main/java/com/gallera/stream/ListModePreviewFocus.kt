/*
 * Suspend step that runs only while a preview focus is pending: it scrolls the category list to
 * just above the selection, waits two frames, asks for focus on the first preview and then clears
 * the pending flag.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

        internal class ListModePreviewFocus(
            private val catState: LazyListState,
            private val pendingPreview: MutableState<Boolean>,
            private val sel: MutableIntState,
            private val firstPreview: FocusRequester,
        ) : suspend () -> Unit {
            override suspend operator fun invoke() {
                if (!pendingPreview.value) return
                // Scrolls to three items before sel, clamped at zero: sel 5 gives item 2, and sel
                // 1 gives item 0.
                catState.scrollToItem(maxOf(sel.intValue - 3, 0))
                // Two frame waits pass after the scroll before focus is requested.
                withFrameNanos {}
                withFrameNanos {}
                    try { firstPreview.requestFocus() } catch (_: Throwable) {}
                pendingPreview.value = false
            }
        }
