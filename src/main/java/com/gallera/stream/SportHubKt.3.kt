package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/* ---- HUB OVERVIEW (REND) ---- */
// Lazy-list item builders and their click handlers for the hub overview sections
// (error and empty states, live games, top events, upcoming games and sport rails).
@Composable
private fun hubErrorItem(onRetry: () -> Unit) {
    HubEmpty(
        AIcon.Warning, "Data could not be loaded",
        "ESPN is not responding right now. Check the internet connection and try again.",
        "Try again", onAction = { onRetry() }
    )
}
@Composable
private fun hubEmptyItem(onRetry: () -> Unit) {
    // An empty day still offers the same retry callback as the error state, so pressing it reloads
    // instead of navigating.
    HubEmpty(
        AIcon.Info, "No games found today.",
        "Nothing is scheduled in your leagues today. The Schedule tab shows the next days.",
        "Try again", onAction = { onRetry() }
    )
}
@Composable
private fun liveNowItem(ctx: HubCtx, list: List<SportData.Game>) {
    HubSectionTitle("Live now", actionLabel = "Show all", onAction = { liveNowShowAll(ctx) })
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        liveNowItems(list, ctx)
    }
}
@Composable
private fun topEventsItem(model: HubOverviewModel, ctx: HubCtx) {
    HubSectionTitle("Top events")
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        topEventsItems(model, ctx)
    }
}
@Composable
private fun comingUpItem(ctx: HubCtx, list: List<SportData.Game>, model: HubOverviewModel) {
    HubSectionTitle("Coming up", actionLabel = "Schedule", onAction = { comingUpShowAll(ctx) })
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        comingUpItems(list, model, ctx)
    }
}
private fun liveNowShowAll(ctx: HubCtx) {
    ctx.goTab(1, null)
}
private fun LazyListScope.liveNowItems(list: List<SportData.Game>, ctx: HubCtx) {
    // Keys come from the same snapshot the rail renders, so keys[index] always lines up with
    // safeGames[index]; keys taken from the unsnapshotted list could drift out of step with it.
    val safeGames = ListSafetyLogic.snapshot(list, 30)
    val keys = ListSafetyLogic.uniqueKeys(safeGames.map { it.key })
    // Compose lazy lists throw on duplicate item keys, so the rail uses the output of uniqueKeys
    // rather than each game's own key.
    itemsIndexed(
        safeGames,
        key = { index, _ -> keys[index] }
    ) { index, _ -> hubGameCard(safeGames[index], null, ctx, true) }
}
private fun LazyListScope.topEventsItems(model: HubOverviewModel, ctx: HubCtx) {
    val safeEvents = ListSafetyLogic.snapshot(model.topEvents, 20)
    // hubRank gets the zero-based position within this snapshot, so ranks follow the order of the
    // capped event list.
    val keys = ListSafetyLogic.uniqueKeys(safeEvents.map { it.key })
    // Keys in this rail carry a "t" prefix.
    itemsIndexed(
        safeEvents,
        key = { index, _ -> "t" + keys[index] }
    ) { index, _ -> hubGameCard(safeEvents[index], hubRank(index), ctx, true) }
}
private fun comingUpShowAll(ctx: HubCtx) {
    ctx.goTab(2, null)
}
private fun LazyListScope.comingUpItems(list: List<SportData.Game>, model: HubOverviewModel, ctx: HubCtx) {
    val safeGames = ListSafetyLogic.snapshot(list, 30)
    // As in the live rail, keys and cards both come from this one snapshot so that index lookups
    // stay in range.
    val keys = ListSafetyLogic.uniqueKeys(safeGames.map { it.key })
    itemsIndexed(
        safeGames,
        key = { index, _ -> keys[index] }
    ) { index, _ ->
        hubGameCard(safeGames[index], null, ctx, true)
    }
}
@Composable
private fun sportSectionItem(s1: String, list: List<SportData.Game>, ctx: HubCtx) {
    HubSectionTitle(SportData.sportLabel(s1))
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        sportSectionItems(list, ctx)
    }
}
