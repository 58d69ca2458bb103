package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ResultItemsContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        // A score line of exactly "vs" is shown as an empty score. The click handler gets this
        // row's game and the shared hub.
        ResultRow(
            start = item.start,
            homeShort = item.home.short,
            homeLogo = item.home.logo,
            awayShort = item.away.short,
            awayLogo = item.away.logo,
            score = scoreLine(item).takeIf { it != "vs" } ?: "",
            onClick = ResultItemClick(
                hub = hub,
                game = item,
            ),
        )
    }
}
