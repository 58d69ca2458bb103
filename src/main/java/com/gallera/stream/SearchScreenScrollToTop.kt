/*
 * jumps the list to its first item at zero offset, without animation.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(state: LazyListState) {
    state.scrollToItem(0, 0)
}
