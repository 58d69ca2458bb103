/*
 * A suspend action that animates the given lazy list to index 1, its second item, and returns when
 * the scroll finishes.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToSecondItemAction(
    private val listState: LazyListState,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            listState.animateScrollToItem(1)
        }
}
