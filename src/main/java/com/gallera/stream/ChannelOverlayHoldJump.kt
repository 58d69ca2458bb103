/*
 * Adapts holdJump to a suspend function taking a CoroutineScope, so it can be launched with the
 * captured list state ls and index i. The scope argument itself is ignored.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ChannelOverlayHoldJump(
    private val ls: LazyListState,
    private val i: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        holdJump(ls, i)
    }
}
