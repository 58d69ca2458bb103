package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay

@Composable
fun HubTabs(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    val isNew = General.newDesign
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.pageX * 2).padding(top = L.itemGap),
        horizontalArrangement = Arrangement.spacedBy(if (isNew) DesignTokens.itemGap else L.itemGap)
    ) {
        labels.forEachIndexed { i, label ->
            TvActionButton(
                text = label,
                icon = null,
                primary = i == selected,
                onClick = { onSelect(i) }
            )
        }
    }
}

@Composable
fun SportHub(list: List<Item>, onPlay: (Item, List<Item>) -> Unit) {
    // Set after every successful composition and cleared only when the hub is disposed.
    SideEffect { HubMemory.visible = true }
    val context = LocalContext.current
    SportFavs.init(context)
    SportLeagues.init(context)
    SportHubFavs.init(context)
    SportFix.init(context) // history before any match card paints
    // the hub owns the start-tab setting: open where the user
    // asked (resolved against what is enabled) — or where they
    // were, when navigation brought them back.
    SportHubPrefs.init(context)
    var tabIdx by remember {
        // Restored from HubMemory when navigation brings the user back.
        val restored = if (HubMemory.tab >= 0) HubMemory.tab
            else SportHubPrefs.startTab
        // A start tab that is now hidden is resolved to one that is still enabled.
        mutableIntStateOf(SportHubLogic.resolve(restored, SportHubPrefs.hidden()))
    }
    var sportName by remember { mutableStateOf(HubMemory.sport) }
    val subTab = remember { mutableIntStateOf(0) }
    // Live-score overlay dialog.
    var showScore by remember { mutableStateOf(false) }
    if (showScore) {
        ScoreOverlayDialog(onDismiss = { showScore = false })
    }
    // The hub's own back-stack, seeded with the pages kept in HubMemory.
    val nav = remember {
        // Replays the kept pages onto a fresh back-stack, then clears them so they are not
        // reopened a second time.
        HubNav().also { n -> HubMemory.keep.forEach { n.open(it) }; HubMemory.keep = emptyList() }
    }
    val ctx = remember(list, nav) {
        HubCtx(nav, list, onPlay) { tab, sport -> tabIdx = tab; sportName = sport }
    }

    // The disabled leagues and the link version form one key, for example "a|b#3", so changing
    // either restarts polling.
    val offLeagues = SportLeagues.off.joinToString("|")
    val feedKey = "$offLeagues#${SportLink.version}"

    val hubLive = General.sportLive

    // refresh trigger
    val tick = SportRefresh.tick
    // Packs two counters into one effect key: retries 2 and tick 7 give 200007. The round stays
    // distinct only while tick is below 100000.
    val round = SportFeed.retries * 100000 + tick
    // Keyed on Unit, so this runs once, when the hub leaves composition.
    DisposableEffect(Unit) { onDispose { HubMemory.visible = false } }
    // Changing the league set, link version, live setting or retry
    // round restarts the polling loop.
    LaunchedEffect(feedKey, hubLive, round) {
        // Runs until the effect is cancelled by a key change or by the hub leaving composition.
        while (true) {
            SportFeed.ensure(feedKey, hubLive, round)
            delay(5000)
        }
    }

    val feed = SportFeed.state
    // Team/league index, rebuilt whenever the channel list changes.
    LaunchedEffect(list) {
        Guard.run("hub:index", Unit) { indexLive(list) }
    }

    // Broadcaster slots: recomputed when the playlist or guide
    // changes, then refreshed periodically — less often on Lite
    // devices.
    LaunchedEffect(list, Xmltv.channelCount) {
        val lite = PlayerTier.isLite()
        // A failed computation yields null, and that round then skips setSlots.
        var slots = Guard.run("hub:slots", null) { slotsFor(lite, list) }
        while (true) {
            if (slots != null) SportWatch.setSlots(slots.first + slots.second)
            kotlinx.coroutines.delay(if (lite) 5 * 60_000L else 2 * 60_000L)
            slots = Guard.run("hub:slots", null) { slotsFor(lite, list) }
        }
    }

    val warm = arrayOf<Any?>(feed.games.size, list, SportWatch.version, Catchup.version,
        SiteSports.version)
    // Any change to these keys cancels a pending run, so the 300 ms delay lets only the last of a
    // quick burst of changes warm the hub.
    LaunchedEffect(*warm) {
        kotlinx.coroutines.delay(300)
        Guard.run("hub:warm", Unit) { warmHub(feed, list) }
    }

    val headerFocus = remember { FocusRequester() }

    Column(Modifier.fillMaxSize()) {
        // Top tab selector.
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(10)),
            horizontalArrangement = Arrangement.spacedBy(dpx(10))
        ) {
            // Watch now leads the hub when enabled
            if (SportHubPrefs.watchTab) item {
                HubChip("WATCH NOW", tabIdx == 6) {
                    tabIdx = 6; HubMemory.tab = 6
                }
            }
            if (SportHubPrefs.catchupTab) item {
                HubChip("CATCH-UP", tabIdx == 7) {
                    tabIdx = 7; HubMemory.tab = 7
                }
            }
            if (SportHubPrefs.overview) item {
                HubChip("OVERVIEW", tabIdx == 0) {
                    tabIdx = 0; HubMemory.tab = 0
                }
            }
            if (SportHubPrefs.scoresTab || SportHubPrefs.fixturesTab) item {
                HubChip("SCORES", tabIdx == 1) {
                    // With Scores off but Fixtures on, this chip opens the schedule (tab 2)
                    // instead, yet it only shows as selected on tab 1.
                    if (SportHubPrefs.scoresTab) { tabIdx = 1; HubMemory.tab = 1 }
                    else { tabIdx = 2; HubMemory.tab = 2 }
                }
            }
            if (SportHubPrefs.leaguesTab) item {
                HubChip("LEAGUES", tabIdx == 3) {
                    tabIdx = 3; HubMemory.tab = 3
                }
            }
            if (SportHubPrefs.teamsTab) item {
                HubChip("TEAMS", tabIdx == 4) {
                    tabIdx = 4; HubMemory.tab = 4
                }
            }
            if (SportHubPrefs.favorites) item {
                HubChip("FAVORITES", tabIdx == 5) {
                    tabIdx = 5; HubMemory.tab = 5
                }
            }
            // Score overlay toggle; also the header's focus target
            item {
                // HubLive receives this requester so focus can be sent back to the header row.
                Box(Modifier.focusRequester(headerFocus)) {
                    HubChip("LIVE SCORES", showScore) { showScore = true }
                }
            }
        }

        // Watch now (tab 6) stays usable with live results off; every other tab shows the turn-on
        // prompt instead.
        if (!General.sportLive && tabIdx != 6) HubEmpty(AIcon.Live, "Live results are off",
            "Results, tables and schedules come from ESPN (unofficial source). Turn them on to use the Sports Hub.",
            "Turn on") { General.turnOnSportLive(context) }
        else when (tabIdx) {
            0 -> HubOverview(feed, ctx) { SportRefresh.refresh() }
            1 -> HubLive(feed, ctx, sportName, headerFocus) { sportName = it }
            2 -> HubSchedule(ctx, sportName) { sportName = it }
            3 -> HubLeagues(ctx)
            4 -> HubTeams(ctx)
            5 -> HubFavorites(feed, ctx)
            // Tab 6 and any unmatched index fall through to the else branch.
            7 -> SportsCatchupPage(list, true)
            else -> SportTab(list, onPlay)
        }
    }
    // Runs after the tab content and before the overlay pages are drawn.
    HubFocusRestore(nav)

    // Overlay stack (match / league / team / player / watch pages)
    // drawn above the hub, each keyed by its position and page.
    nav.stack.forEachIndexed { i, page ->
        key(i, page) { when (page) {
            is HubPage.Match -> MatchCenterPage(page.g, ctx)
            is HubPage.League -> LeagueCenterPage(page.l, ctx)
            is HubPage.Team -> TeamCenterPage(page.l, page.t, ctx)
            is HubPage.Player ->
                SportPlayerPage(page.l, page.id, page.name, ctx)
            is HubPage.Watch -> WatchPage(page.g, ctx)
        } }
    }
}
