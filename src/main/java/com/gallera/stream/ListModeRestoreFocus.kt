/*
 * Suspend step that brings a remembered preview item back into view and focus. It does nothing
 * when there is no index or the index falls outside prev. Otherwise it scrolls the grid to that
 * index, waits two frames and requests focus.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

            internal class ListModeRestoreFocus(
                private val restoreIdx: Int?,
                private val prev: List<Item>,
                private val previewState: LazyGridState,
                private val firstPreview: FocusRequester,
                private val restoreReq: FocusRequester,
            ) : suspend () -> Unit {
                override suspend operator fun invoke() {
                    val ri = restoreIdx ?: return
                    if (ri !in prev.indices) return
                    previewState.scrollToItem(ri)
                    // Two frames pass between the scroll and the focus request.
                    withFrameNanos {}
                    withFrameNanos {}
                        try {
                            // Index 0 uses firstPreview's requester and any other index uses
                            // restoreReq. Focus failures are ignored.
                            if (restoreIdx == 0) firstPreview.requestFocus()
                            else restoreReq.requestFocus()
                        } catch (_: Throwable) {}
                }
            }
