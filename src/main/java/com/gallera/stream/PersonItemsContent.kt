package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PersonItemsContent(
    private val items: List<SportTeamData.Person>,
    private val hub: HubCtx,
    private val league: SportData.League?,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        // Each row's click handler carries the person, the hub and the league. The league may be
        // null and is passed on unchanged.
        FRow(
            onClick = PersonRowClick(
                person = item,
                hub = hub,
                league = league,
            ),
        ) {
            PersonRowBody(item)
        }
    }
}
