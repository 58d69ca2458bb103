package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun focusActiveGroup(
    groupRowState: LazyListState,
    gi: Int,
    groupReq: FocusRequester,
) {
    // Прокручиваем строку групп к активной группе и ждём два кадра
    // на композицию и раскладку строки перед запросом фокуса.
    groupRowState.scrollToItem((gi - 2).coerceAtLeast(0), 0)
    withFrameNanos { }
    withFrameNanos { }
    runCatching { groupReq.requestFocus() }
}
