package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Renders items[index] as an UpcomingRow, and every row gets the same hub.
 */
internal class MixedUpcomingContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        UpcomingRow(g = item, hub = hub)
    }
}
