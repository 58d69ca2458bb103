package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal suspend fun restoreDetailScroll(
    memKey: String?,
    listState: LazyListState,
    simState: LazyListState,
    castState: LazyListState,
    restoredState: MutableState<Boolean>,
    similarState: State<List<Item>>,
    creditsState: State<Credits?>,
    restoreReq: FocusRequester,
) {
    if (memKey == null) return
    // Set only at the end, so early returns leave it false and a later call retries.
    if (restoredState.value) return
    // For "s:42" the similar row is searched for id "42"; any other key also loses its first two
    // characters and is matched against cast ids.
    val isSim = memKey.startsWith("s:")
    val targetId = memKey.drop(2)
    val targetIndex = if (!isSim) {
        creditsState.value?.cast?.indexOfFirst { it.id.toString() == targetId } ?: -1
    } else {
        similarState.value.indexOfFirst { it.id == targetId }
    }
    if (targetIndex < 0) return
    // Сначала прокручиваем основной список к последнему элементу и ждём
    // три кадра, чтобы раскладка успела обновиться до точного позиционирования.
    val last = (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
    listState.scrollToItem(last, 0)
    repeat(3) { withFrameNanos { } }
    // Затем точно позиционируем строку по индексу и ждём ещё три кадра.
    val row = if (isSim) simState else castState
    row.scrollToItem(targetIndex, 0)
    repeat(3) { withFrameNanos { } }
    runCatching { restoreReq.requestFocus() }
    restoredState.value = true
}
