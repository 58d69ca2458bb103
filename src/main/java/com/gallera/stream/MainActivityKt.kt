package com.gallera.stream

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalFoundationApi::class)
internal val SmoothSpec = object : BringIntoViewSpec {
    // FocusScrollMode.edgeOnly is read on every call, so a mode switch applies to the next focus
    // scroll.
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        // Edge-only mode uses the edge distance; otherwise the centering distance is used.
        return if (FocusScrollMode.edgeOnly) FocusCenterLogic.INSTANCE.edgeDistance(offset, size, containerSize)
               else FocusCenterLogic.INSTANCE.scrollDistance(offset, size, containerSize)
    }
    // A getter rather than a stored value, so each scroll builds its tween from the current
    // DevicePerf.reduceVisuals setting.
    override val scrollAnimationSpec get() =
        tween<Float>(ThemeMath.scrollMs(DevicePerf.reduceVisuals), easing = FastOutSlowInEasing)
}

// Applies a uniform UI scale by overriding LocalDensity: every dp/sp position and size
// in the entire Compose tree multiplies by uiFactor, so widths, rows and typography all
// change together rather than elements resizing while the layout underneath stays put.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun App(needsPicker: Boolean = false) {
    val baseCfg = LocalConfiguration.current
    // This must be read outside the provider below, because inside it LocalDensity is already
    // scaled.
    val baseDensity = LocalDensity.current
    val uiFactor = ThemeMath.uiFactor(Look.uiScale, baseCfg.screenWidthDp, baseCfg.screenHeightDp)
    val textFactor = General.textFactor()
    val scaledDensity = remember(baseDensity.density, baseDensity.fontScale, uiFactor, textFactor) {
        // Text scales by both factors, because sp converts through density and fontScale. For
        // example, density 2.0, uiFactor 1.25, fontScale 1.0 and textFactor 1.2 make 1sp equal to
        // 3.0px.
        Density(baseDensity.density * uiFactor, baseDensity.fontScale * textFactor)
    }
    CompositionLocalProvider(
        LocalDensity provides scaledDensity,
        LocalBringIntoViewSpec provides SmoothSpec,
        LocalOverscrollFactory provides null,  // disable rubber-band overscroll on all scrollable rows/columns
        // Arabic is laid out right-to-left.
        LocalLayoutDirection provides if (Lang.code() == "ar") LayoutDirection.Rtl else LayoutDirection.Ltr,
    ) { AppBody(needsPicker) }
}

// Season/episode tag such as S01E03: group 1 is the season, group 2 the episode.
private val SE_RE = Regex("""S(\d+)E(\d+)""")

@Composable
internal fun AppContent() {
    val ctx = LocalContext.current
    // Runs once for this composition because remember has no keys; Reminders.init comes before
    // Reminders.schedule.
    remember {
        AppSettings.init(ctx)
        WatchStore.init(ctx)
        History.init(ctx)
        Library.init(ctx)
        QualityStore.init(ctx)
        PrivateCats.init(ctx)
        PlaybackPrefs.init(ctx)
        PlayerSync.init(ctx)
        AudioLevel.init(ctx)
        DictWKt.loadWishboxTexts()
        DeadLinks.init(ctx)
        ChannelLists.init(ctx)
        Reminders.init(ctx)
        Reminders.schedule(ctx)
        LiveSync.start(ctx)
        // The result is unused; it only gives remember a value to hold.
        0
    }
    // A pending playlist load flagged to auto-resume.
    val dropToPlaylistHome = remember { PlaylistStore.pending(ctx)?.autoResume == true }
    // The add-playlist screen opens when no playlist is saved yet or a pending load auto-resumes.
    val addingPlaylist = remember { mutableStateOf(PlaylistStore.savedUrl(ctx) == null || dropToPlaylistHome) }
    val selTop = remember { mutableStateOf<Any?>(null) }   // the shown item or person
    val trail = remember { SnapshotStateList<Any>() }    // navigation history
    val current = selTop.value
    val curItem = current as? Item
    val curPerson = current as? PersonRef
    // The open Stalker category browser; null for other sources.
    val stalkerBrowse = remember { mutableStateOf<BrowseState?>(null) }
    val browse = stalkerBrowse.value
    // Attach the page-loading backend while a Stalker category is open, detach otherwise.
    LaunchedEffect(browse) {
        val open = stalkerBrowse.value
        if (open != null) StalkerMore.attach(ctx, open) else StalkerMore.detach()
    }
    val catsItem = remember { mutableStateOf<CatReq?>(null) }   // a category list opened from details
    val playing = remember { mutableStateOf<PlayReq?>(null) }
    val search = remember { mutableStateOf<List<Item>?>(null) }
    // The tab to open Home on, resolved against the menu order and the hidden tabs.
    val selTab = remember { mutableStateOf(SettingsLogic.resolveStartTab(
        General.startTab, AppSettings.menuOrder.toList(), AppSettings.menuHidden.toList())) }
    // Opening on the movies or series tab seeds its category page.
    LaunchedEffect(Unit) { if (General.vodCats && (selTab.value == 1 || selTab.value == 2)) AppNav.pendingVodCats = selTab.value }
    // Hoisted so scroll positions outlive the screens that show them; the grid is keyed to the open category.
    val gridEval = remember(browse) { LazyGridState(0, 0) }
    // remember is positional, so the count of 14 must stay fixed across recompositions or the
    // saved list states shift to other slots.
    val listState = List(14) { rememberLazyListState() }
    LaunchedEffect(Unit) { try { WhatsNew.check(ctx) } catch (_: Throwable) {} }
    val rawItems = search.value
    val all = rawItems ?: PlaylistStore.channels
    // Warm the search data off the main thread, unless the device profile builds it on demand.
    LaunchedEffect(all) {
        val profile = DevicePerf.profile
        if (profile.searchOnDemand) return@LaunchedEffect
        // Keyed on the catalogue, so a newer catalogue arriving during the delay cancels this
        // warm-up and starts another.
        delay(profile.searchDelayMs)
        withContext(Dispatchers.Default) { buildSearchCache(all) }
    }

    // Trakt auto-sync once the playlist is loaded and no catalogue snapshot is shown.
    val traktReady = all.isNotEmpty() && search.value == null && !PlaylistStore.loading
    LaunchedEffect(traktReady) {
        if (!traktReady) return@LaunchedEffect
        // If traktReady turns false within these 8s, the effect restarts and returns, dropping the
        // pending sync.
        delay(8000)
        try { TraktSync.autoSync(ctx) } catch (_: Throwable) {}
    }

    // Sync between devices.
    LaunchedEffect(Unit) { CloudSync.start(ctx) }

    // Update check shortly after launch, then every 3h while nothing is playing.
    LaunchedEffect(Unit) {
        delay(3000)
        try { AppUpdate.startCheck(ctx) } catch (_: Throwable) {}
        while (true) {
            // 3h is 10,800,000 ms.
            delay(3L * 60L * 60L * 1000L)
            if (!AppNav.playing) try { AppUpdate.periodicCheck(ctx, AppNav.playing) } catch (_: Throwable) {}
        }
    }

    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { PlaylistStore.restore(ctx) }
        // An auto-resuming pending load is left to the add-playlist screen, so nothing is loaded
        // here.
        if (dropToPlaylistHome) return@LaunchedEffect
        val saved = PlaylistStore.savedUrl(ctx)
        if (saved != null) {
            // Whether the playlist's refresh rule says a reload is due.
            val refreshAt = PlaylistRefresh.INSTANCE.effective(ctx, saved)
            val last = PlaylistRefresh.INSTANCE.lastFor(ctx, saved)
            val nowMs = System.currentTimeMillis()
            val z = General.zone()
            val due = SettingsLogic.refreshDue(refreshAt, last, nowMs, z)
            val started = PlaylistStore.load(ctx, saved, save = false, fresh = false, offHours = !due, bg = true)
            // The refresh is marked only when a load actually started, so a load that did not
            // start stays due.
            if (started && due) PlaylistRefresh.INSTANCE.markFor(ctx, saved)
            // Then refresh the other saved playlists that are due, once this one had a head start.
            delay(20_000)
            try { PlaylistStore.refreshOthersDue(ctx) } catch (_: Throwable) {}
        }
    }

    // The top-bar Home signal returns to the root of Home.
    LaunchedEffect(AppNav.homeSignal) {
        // The signal starts at 0, so the first launch of this effect does nothing.
        if (AppNav.homeSignal > 0 && playing.value == null && !addingPlaylist.value) {
            // Taken before the reset below, so focus moves to tab 0 only when something was
            // actually open.
            val homeResetNeeded = selTop.value != null || stalkerBrowse.value != null || catsItem.value != null || selTab.value != 0
            selTop.value = null
            trail.clear()
            stalkerBrowse.value = null
            catsItem.value = null
            if (homeResetNeeded) AppNav.focusTab = 0
            if (selTab.value != 0) {
                selTab.value = 0; CatMemory.INSTANCE.reset()
            }
        }
    }

    // When the add-playlist screen closes, reload the saved playlist if the add flow calls for it.
    val wasAdding = remember { mutableStateOf(addingPlaylist.value) }
    LaunchedEffect(addingPlaylist.value) {
        // Reload only when nothing is shown: no items, no load running, no shown playlist.
        if (AddFlowLogic.INSTANCE.shouldReloadAfterAddClosed(
                wasAdding.value,
                addingPlaylist.value,
                PlaylistStore.channels.isEmpty(),
                PlaylistStore.loading,
                PlaylistStore.shownUrl != null,
            )) {
            PlaylistStore.savedUrl(ctx)?.let { PlaylistStore.load(ctx, it, false, true) }
        }
        // Updated after the check, so the next run compares against the value from this run.
        wasAdding.value = addingPlaylist.value
    }

    // Settings > Playlists asks for the add-source screen; its Back returns here, a saved playlist being there.
    LaunchedEffect(AppNav.addPlaylist) { if (AppNav.addPlaylist) { AppNav.addPlaylist = false; addingPlaylist.value = true } }

    val liveChannels = remember(all) { all.filter { it.kind == Kind.LIVE } }
    SideEffect { AppNav.liveChannels = liveChannels }

    KeepScreenOn("playlist", search.value == null && PlaylistStore.loading)
    // Classify the catalogue after a device-dependent delay; demo mode keeps its own catalogue.
    LaunchedEffect(all) { delay(DevicePerf.profile.genreDelayMs); if (!DemoMode.active) Classifier.restart(ctx, all) }
    // New-episode alerts: each catalogue's series are compared with the episode counts last seen.
    LaunchedEffect(all) { NewEpisodes.check(ctx, all.filter { it.kind == Kind.SERIES }) }
    // Per-user private categories follow the catalogue.
    LaunchedEffect(all) { PrivateCats.reload(all) }
    // A new catalogue clears the screen caches, then builds the movie source index off the main thread.
    LaunchedEffect(all) {
        // Cleared even for an empty catalogue; the index is built only for a non-empty one.
        ScreenCaches.clear()
        if (all.isEmpty()) return@LaunchedEffect
        delay(2000)
        val built = withContext(Dispatchers.Default) { MovieSourceIndex.build(all) }
        // A null build keeps the sources already in use.
        if (built != null) Sources.use(built)
    }

    // Bumped by the bottom tabs on every tab switch.
    val tick = remember { mutableIntStateOf(0) }
    // Skips the initial 0, so focus follows the tab only after a real switch.
    LaunchedEffect(tick.intValue) { if (tick.intValue > 0) AppNav.focusTab = selTab.value }

    val jump = { item: Item ->
        pushTop(selTop, trail, item)
        start(ctx, all, search, playing, item, item.title, item.url)
    }

    // A picked archive programme drives the player from here, since the guide itself never starts playback.
    val pendingArchive = AppNav.playArchive
    LaunchedEffect(pendingArchive) {
        val pb = AppNav.playArchive ?: return@LaunchedEffect
        // Cleared before the URL lookup, so a programme without a catchup URL is dropped rather
        // than retried.
        AppNav.playArchive = null
        val url = Catchup.urlFor(pb.channel, pb.programme) ?: return@LaunchedEffect
        General.startupHandled = true
        // Close every overlay so the playback branch shows.
        selTop.value = null; stalkerBrowse.value = null; catsItem.value = null; addingPlaylist.value = false
        // The alternative sources' archive URLs become fallback variants, without duplicates.
        val sources = if (pb.alts.isEmpty()) emptyList() else {
            (listOf(pb) + pb.alts).mapNotNull { a ->
                Catchup.urlFor(a.channel, a.programme)?.let { u -> Variant(u, a.channel.title, a.channel.quality ?: "HD", null) }
            }.distinctBy { it.url }
        }
        // The primary URL comes first in sources, so alternatives are passed only when at least
        // two distinct URLs exist.
        playing.value = PlayReq(pb.programme.title.ifBlank { pb.channel.title }, url, pb.channel.id, false, 0L,
            alts = if (sources.size > 1) sources else emptyList(),
            archive = ArchiveRef(pb.channel.id, pb.channel.title, pb.programme))
    }

    // A channel requested by id opens full-screen once it is in the live list.
    val pendingStarStreamId = AppNav.openChannel
    LaunchedEffect(pendingStarStreamId, liveChannels) {
        // Also keyed on the live list, so an id not found yet stays pending and is retried when
        // the list changes.
        val requestedId = AppNav.openChannel ?: return@LaunchedEffect
        val channel = liveChannels.firstOrNull { it.id == requestedId } ?: return@LaunchedEffect
        AppNav.openChannel = null
        General.startupHandled = true
        selTop.value = null; stalkerBrowse.value = null; catsItem.value = null; addingPlaylist.value = false
        start(ctx, all, search, playing, channel, channel.title, channel.url)
    }

    // Event requests, the reminder ticker and the events screens exist only while nothing is playing.
    if (playing.value == null) {
        val pendingEventId = AppNav.playEventId
        val seenShowcases = SiteEvents.showcases
        LaunchedEffect(pendingEventId, liveChannels, seenShowcases) {
            val requestedId = AppNav.playEventId ?: return@LaunchedEffect
            val showcase = SiteEvents.find(requestedId)
            val item = showcase?.let { SiteEvents.play(it, liveChannels) }
            // Stays pending, for the next change of either, only while the showcase or the live
            // list has not loaded yet.
            if (item != null || (showcase != null && liveChannels.isNotEmpty())) AppNav.playEventId = null
            if (item != null) {
                General.startupHandled = true
                selTop.value = null; stalkerBrowse.value = null; catsItem.value = null; addingPlaylist.value = false
                start(ctx, all, search, playing, item, item.title, item.url)
            }
        }
        // Event reminder ticker; foreground is cleared when this leaves the composition.
        LaunchedEffect(Unit) {
            // The finally block clears foreground when the effect is cancelled, such as when
            // playback starts and this branch leaves.
            EventReminders.setForeground(true)
            try {
                // A reminder waiting from outside becomes a play request for the effect above.
                EventReminders.consumePending(ctx)?.let { AppNav.playEventId = it }
                while (true) {
                    EventReminders.setRoute("home"); EventReminders.setPlaying(false)
                    EventReminders.tick(ctx)
                    delay(15_000)
                }
            } finally { EventReminders.setForeground(false) }
        }
        EventReminderPromptHost(liveChannels,
            { item: Item -> start(ctx, all, search, playing, item, item.title, item.url) })
    }

    // A remote-hub play request opens its item full-screen once it is in the catalogue.
    val remoteReq = RemoteHub.playReq
    LaunchedEffect(remoteReq, all) {
        val req = RemoteHub.playReq ?: return@LaunchedEffect
        // A request whose id is not in the catalogue yet stays set and is retried when the
        // catalogue changes.
        val ch = all.firstOrNull { it.id == req.id } ?: return@LaunchedEffect
        RemoteHub.playReq = null
        RemoteUi.show = false
        General.startupHandled = true
        selTop.value = null; trail.clear(); stalkerBrowse.value = null; catsItem.value = null; addingPlaylist.value = false
        when (ch.kind) {
            Kind.LIVE -> {
                // No channel list to zap through on this path.
                ZapContext.list = emptyList(); ZapContext.key = null
                start(ctx, all, search, playing, ch, ch.title, ch.url)
            }
            Kind.MOVIE -> {
                // Only an entry not flagged next gives a resume position; otherwise playback
                // starts at 0.
                val wpos = WatchStore.entries.firstOrNull { it.itemId == ch.id && !it.next }?.pos ?: 0L
                start(ctx, all, search, playing, ch, ch.title, ch.url, startAt = wpos)
            }
            Kind.SERIES -> {
                // Resolve the requested episode within the show.
                val full = LazySeries.full(ch)
                val ep = full.episodes.firstOrNull { it.season == req.season && it.num == req.ep }
                // An episode missing from the show plays nothing, and the request is already
                // cleared.
                if (ep != null) {
                    val wpos = WatchStore.entries.firstOrNull { it.itemId == ch.id && !it.next && it.season == ep.season && it.ep == ep.num }?.pos ?: 0L
                    start(ctx, all, search, playing, ch, "${ch.title} S${ep.season}E${ep.num}", pickVariant(ep, null, null, null, PlaybackPrefs.cap(ctx)).url, startAt = wpos)
                }
            }
        }
    }

    // The remote hub's close signal stops playback.
    LaunchedEffect(RemoteHub.closeTick) { if (RemoteHub.closeTick > 0 && playing.value != null) stopPlayback(playing, search) }

    // Every 15s, take the first due reminder (marked done so it fires once) unless one is already shown.
    val reminderDue = remember { mutableStateOf<Reminder?>(null) }
    LaunchedEffect(Unit) {
        while (true) {
            if (reminderDue.value == null) {
                // Reminders are compared in epoch seconds. Marking done before showing keeps the
                // next tick from returning the same one.
                Reminders.pending(System.currentTimeMillis() / 1000L).firstOrNull()?.let { r ->
                    Reminders.markDone(ctx, r); reminderDue.value = r
                }
            }
            delay(15_000)
        }
    }

    // Resume the last opened item once the catalogue is ready: live relaunches the channel,
    // a movie or episode reopens its detail page and resumes from the saved position.
    LaunchedEffect(all.isNotEmpty()) {
        // startupHandled is set by every explicit start path above, so a channel, archive, event
        // or remote request stops this resume.
        if (all.isNotEmpty() && !General.startupHandled) {
            General.startupHandled = true
            val lastId = History.ids.firstOrNull()
            // Nothing is resumed while something is already playing.
            val item = if (lastId != null && playing.value == null) all.firstOrNull { it.id == lastId } else null
            if (item != null && item.kind == Kind.LIVE && General.resumeLive) {
                start(ctx, all, search, playing, item, item.title, item.url)
            } else if (item != null && item.kind != Kind.LIVE && General.resumeVod) {
                // A movie or series resumes only when it has a watch entry.
                WatchStore.entries.firstOrNull { it.itemId == item.id }?.let { w ->
                    pushTop(selTop, trail, item)
                    val t = WatchStore.target(ctx, item, w)
                    start(ctx, all, search, playing, item, t.first, t.second, startAt = w.pos)
                }
            }
        }
    }

    BoxWithConstraints(
        Modifier.fillMaxSize().holeBackground(bg).fitScreenInset(playing.value == null)
    ) {
        AppScreen(curItem, curPerson, all, liveChannels, ctx, playing, stalkerBrowse, catsItem, addingPlaylist,
            selTab, selTop, listState, jump, search, tick, trail, gridEval, reminderDue)
    }
    // The events page covers the shell, so it comes after it (and its Back comes first).
    if (playing.value == null && AppNav.openEvents) EventsPage(liveChannels, { appContentLambda86Lambda85(ctx, all, search, playing, it) }) { appContentLambda88Lambda87() }
}

/**
 * The shell under [AppContent]: the add-source screen, or the selected tab beside the [Sidebar].
 * Everything below the player stays composed while it plays ([KeepAliveBox]), so lists keep their
 * place when playback ends. A due programme reminder shows as a card on top.
 */
@Composable
internal fun AppScreen(
    curItem: Item?, curPerson: PersonRef?, all: List<Item>, liveChannels: List<Item>, ctx: Context,
    playing: MutableState<PlayReq?>, stalkerBrowse: MutableState<BrowseState?>, catsItem: MutableState<CatReq?>,
    addingPlaylist: MutableState<Boolean>, selTab: MutableState<Int>, selTop: MutableState<Any?>,
    listState: List<LazyListState>, jump: (Item) -> Unit, search: MutableState<List<Item>?>, tick: MutableIntState,
    trail: SnapshotStateList<Any>, gridEval: LazyGridState, reminderDue: MutableState<Reminder?>,
) {
    val req = readPlay(playing)
    SideEffect { AppNav.playing = req != null }
    val sidebarFocus = remember { FocusRequester() }
    val tab = readInt(selTab)
    val onSidebar = { i: Int -> otherTab(liveChannels, ctx, all, playing, search, selTab, tick, i) }
    // Score alerts jump to channels of the shown catalogue.
    LaunchedEffect(liveChannels) { appContentLambda57Lambda56(liveChannels) }
    // A live channel plays at once; anything else opens as the new top screen.
    val onOpen = { item: Item -> appContentLambda80Lambda79(ctx, all, search, playing, selTop, trail, item) }
    KeepAliveBox(req == null, Modifier.fillMaxSize()) {
        when {
            // An opened title is the top level (keyed by it, so a title opened from another's page gets its own state); Back pops it.
            curItem != null -> key(curItem) { DetailScreen(curItem, all, { u, t, p -> playFromDetail(curItem, ctx, all, playing, search, u, t, p) }, { pushPerson(selTop, trail, it) }, { pushDetailItem(selTop, trail, it) }, { popDetail(trail, selTop) }) }
            // A person opened from a detail page: their titles open as the next level, Back returns.
            curPerson != null -> PersonScreen(curPerson, all, { pushDetailItem(selTop, trail, it) }, { popDetail(trail, selTop) })
            // A category list opened from a tab or row (tabs 1/2, genre rows) draws its own sidebar.
            catsItem.value != null && stalkerBrowse.value == null && !readFlag(addingPlaylist) -> CategoriesScreen(catsItem.value!!, tab, { n, l, s, g -> openBrowseFolder(stalkerBrowse, n, l, s, g) }, onOpen, { closeCat(catsItem) }) { i -> catTab(catsItem, liveChannels, ctx, all, playing, search, selTab, tick, i) }
            // A category's titles as a grid (or the cinema view) with its own sidebar.
            stalkerBrowse.value != null && !readFlag(addingPlaylist) -> BrowseScreen(stalkerBrowse.value!!, gridEval, tab, onOpen, { closeBrowse(stalkerBrowse) },
                { i -> browseTab(stalkerBrowse, catsItem, liveChannels, ctx, all, playing, search, selTab, tick, i) }, all,
                { item, t, u, p -> playFromBrowse(selTop, trail, ctx, all, playing, search, item, t, u, p) }) { pushBrowsePerson(selTop, trail, it) }
            readFlag(addingPlaylist) -> {
                // Back leaves the add-source screen only when a playlist is saved to return to.
                BackHandler(enabled = PlaylistStore.savedUrl(ctx) != null) { dismissToggle(addingPlaylist) }
                AddPlaylistScreen(onDone = { closeToggle(addingPlaylist) })
            }
            // Simple mode replaces the tabs and the sidebar; a series opens its episode list.
            Boomer.enabled -> BoomerHome(all) { item -> openHomeItem(selTop, trail, ctx, all, playing, search, item) }
            // Search (tab 4) draws its own sidebar: a hit opens its detail level, "Show all" a browse list.
            tab == 4 -> SearchScreen(tab, listState[4], { openItem(selTop, trail, ctx, all, playing, search, it) },
                { openSearchBrowse(stalkerBrowse, it) }, { i -> searchTab(liveChannels, ctx, all, playing, search, selTab, tick, i) }) {
                pushSearchPerson(selTop, trail, it) }
            else -> Box(Modifier.fillMaxSize()) {
                // Confirm exit (General.confirmExit): on Home the first Back only asks, a second one within 2 s closes the app.
                val lastBack = remember { longArrayOf(0L) }
                BackHandler(enabled = tab == 0 && General.confirmExit) {
                    val now = SystemClock.uptimeMillis()
                    if (now - lastBack[0] < 2000L) (ctx as? Activity)?.finish()
                    else { lastBack[0] = now; Toast.makeText(ctx, Lang.tr("Press Back again to exit"), Toast.LENGTH_SHORT).show() }
                }
                Box(Modifier.fillMaxSize().sidebarPad()) {
                    when (tab) {
                        // Home draws Movies, Series and the library tabs too; the focused card is
                        // kept so focus comes back to it.
                        0, 1, 2, 7, 8, 9 -> HomeContent(liveChannels, ctx, all, listState, { LastFocus.pending = it.id },
                            DemoMode.active, selTab, playing, search, tick, selTop, trail, stalkerBrowse, catsItem, addingPlaylist)
                        3 -> LiveTab(liveChannels, onOpen, { appContentLambda90Lambda89(ctx, all, search, playing, it) }) { list -> openEpg(list, ctx, all, search, playing) }
                        5 -> SettingsHub(ctx)
                        10 -> SportHub(liveChannels) { ch, _ -> appContentLambda90Lambda89(ctx, all, search, playing, ch) }
                        11 -> DownloadsTab(0, { i -> downloadsTab(liveChannels, ctx, all, playing, search, selTab, tick, i) }) { e ->
                            playDownload(ctx, all, playing, search, e) }
                        12 -> SportsCatchupPage(liveChannels)
                        13 -> MyTeamsPage(liveChannels, all.filter { it.kind == Kind.MOVIE }, all.filter { it.kind == Kind.SERIES }, onOpen)
                        else -> {}
                    }
                }
                // Downloads draws its own sidebar.
                if (tab != 11) Sidebar(tab, onSidebar, Modifier.align(SidebarPrefs.align()), sidebarFocus) { }
            }
        }
    }
    LoadingOverlay()
    // Slim lines at the top of the shell: a newer version waits, the last refresh failed (the old items stay shown).
    if (req == null) Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) { UpdateBanner(); RefreshBanner() }
    // Keyed on the request, so a request made while the player is open (a reminder, a notification) plays anew.
    req?.let { r -> key(r) { PlayerScreen(r, if (r.live) ZapContext.list else search.value ?: liveChannels, curItem?.takeIf { it.kind == Kind.SERIES && it.id == r.itemId }?.let { LazySeries.full(it) }) { closePlayer(r, selTab, liveChannels, playing, search) } } }
    if (RemoteUi.show) RemoteOverlay()
    if (ViewLive.active) ViewLivePanel(ctx, onSidebar, { clearFilters(catsItem, stalkerBrowse) }) { ViewLive.active = false; SettingsNav.INSTANCE.openPage = 21; onSidebar(5) }
    WhatsNewHost()
    reminderDue.value?.let { r ->
        ReminderCard(r,
            onWatch = { openReminder(liveChannels, reminderDue, r, selTop, stalkerBrowse, catsItem, ctx, all, playing, search) },
            onDismiss = { dismissReminder(reminderDue) })
    }
}

/** The in-app card of a due programme reminder: the programme and channel, Watch and Dismiss. */
@Composable
private fun ReminderCard(r: Reminder, onWatch: () -> Unit, onDismiss: () -> Unit) {
    val watch = remember { FocusRequester() }
    LaunchedEffect(r.key) { runCatching { watch.requestFocus() } }
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.BottomEnd) {
        Column(
            Modifier.width(420.dp).clip(RoundedCornerShape(DS.radiusM)).background(DS.scrim).padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Reminder", color = DS.textSoft, fontSize = 15.sp)
            Text(r.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 2, skipTranslation = true)
            Text("${r.chTitle} · ${hhmm(r.start)}", color = DS.textSoft, fontSize = 16.sp, skipTranslation = true)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                CardButton("Watch", Modifier.focusRequester(watch), onWatch)
                CardButton("Dismiss", Modifier, onDismiss)
            }
        }
    }
}

@Composable
private fun CardButton(label: String, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier.clip(RoundedCornerShape(DS.radiusM)).onFocusChanged { focused = it.isFocused }
            .background(if (focused) DS.focusFill else DS.overlay2).clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp),
    ) { Text(label, color = if (focused) DS.focusInk else Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) }
}

// Bottom-tab switch; tab 6 opens the EPG instead.
private fun goTab(all: List<Item>, ctx: Context, liveAll: List<Item>, search: MutableState<List<Item>?>, playing: MutableState<PlayReq?>,
    tab: MutableState<Int>, tick: MutableIntState, i: Int) {
    // The EPG returns before the tick bump, so the selected tab and its focus stay unchanged.
    if (i == 6) { openEpg(all, ctx, liveAll, search, playing); return }
    tab.value = i
    // Every tab visit starts at the category list.
    CatMemory.INSTANCE.reset()
    // Seed the private-category page for the movies/series tabs, only in VOD mode with demotion on.
    AppNav.pendingVodCats = if (General.vodCats && !ViewLive.active && (i == 1 || i == 2)) i else -1
    // Always incremented, so reselecting the same tab still moves focus to it.
    tick.intValue = tick.intValue + 1
}

/**
 * hasFocus must have at least one element; slot 0 is overwritten on every focus change.
 */
private fun trackFocus(hasFocus: BooleanArray, state: FocusState) {
  hasFocus[0] = state.hasFocus
}

@Composable
private fun HomeContent(
  tabItems: List<Item>, context: Context, allItems: List<Item>, rails: List<Any>, onFocusItem: (Item) -> Unit,
  demo: Boolean, tab: MutableState<Int>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>,
  focusIndex: MutableIntState, sel: MutableState<Any?>, selStack: SnapshotStateList<Any>,
  browse: MutableState<BrowseState?>, cat: MutableState<CatReq?>, toggle: MutableState<Boolean>
) {
  val current = readInt(tab)
  // Only these three values are keys. player, queue, tab and focusIndex are captured from the
  // composition that first built the lambda.
  val onTab = remember(tabItems, context, allItems) {
    { i: Int -> selectTab(tabItems, context, allItems, player, queue, tab, focusIndex, i) }
  }
  val onPick = remember(context, allItems) {
    { item: Item -> openHomeItem(sel, selStack, context, allItems, player, queue, item) }
  }
  val onResume = remember(context, allItems) {
    { entry: Entry, item: Item -> resumeHomeItem(context, sel, selStack, allItems, player, queue, entry, item) }
  }
  // Built once with no keys, so these lambdas keep the browse, cat and toggle holders from the
  // first composition.
  val onBrowse = remember { { req: BrowseReq -> openBrowse(browse, req) } }
  val onCat = remember { { req: CatReq -> openCat(cat, req) } }
  val onExitDemo = remember { { exitDemo(toggle) } }
  HomeScreen(current, onTab, rails, onFocusItem, onPick, onResume, onBrowse, onCat, onExitDemo, demo)
}

internal fun selectTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, i)
}

internal fun openHomeItem(
  sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, item: Item
) {
  // Stored before anything opens, so it is already set when a level is pushed or playback starts.
  LastFocus.pending = item.id
  // Series only open their detail level and never start playback here.
  if (item.kind == Kind.SERIES) {
    pushTop(sel, selStack, item)
  } else {
    // Live channels and recordings play without a detail level underneath.
    if (item.kind != Kind.LIVE && !item.id.startsWith("rec:")) {
      pushTop(sel, selStack, item)
    }
    start(context, allItems, queue, player, item, item.title, item.url)
  }
}

internal fun resumeHomeItem(
  context: Context, sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, entry: Entry, item: Item
) {
  LastFocus.pending = item.id
  // Everything except live gets a detail level here. Unlike openHomeItem, "rec:" ids are pushed
  // too.
  if (item.kind != Kind.LIVE) {
    pushTop(sel, selStack, item)
  }
  // The pair is (title, url), matching the title-then-url order start takes, and playback resumes
  // at entry.pos.
  val target = WatchStore.target(context, item, entry)
  start(context, allItems, queue, player, item, target.first, target.second, entry.pos)
}

private fun openBrowse(browse: MutableState<BrowseState?>, req: BrowseReq) {
  writeBrowse(browse, BrowseState(req))
}

private fun openCat(cat: MutableState<CatReq?>, req: CatReq) {
  writeCat(cat, req)
}

private fun exitDemo(toggle: MutableState<Boolean>) {
  // Demo mode is exited before the toggle is set to true.
  DemoMode.exit()
  writeFlag(toggle, true)
}

private fun readItem(state: State<Item?>): Item? = state.value

private fun closePlayer(
  req: PlayReq, tab: MutableState<Int>, list: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>
) {
  // Leaving a live or archive stream returns to tab 3, focused on the most recently
  // watched channel that is still in the list.
  if ((req.live || req.archive != null) && readInt(tab) != 10) {
    // Only when tab is not 10; from tab 10 the tab and focus are left as they are and only
    // playback stops. The focus target is the first History id still present in list, or null when
    // none of them is.
    LastFocus.pending = History.ids.firstOrNull { id -> list.any { it.id == id } }
    writeInt(tab, 3)
  }
  stopPlayback(player, queue)
}

internal fun pushItem(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, item: Item) {
  pushTop(sel, selStack, item)
}

internal fun popLevel(selStack: SnapshotStateList<Any>, sel: MutableState<Any?>) {
  popTop(selStack, sel)
}

private fun playFromDetail(
  item: Item, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>, url: String, title: String, pos: Long
) {
  start(context, allItems, queue, player, item, title, url, pos)
}

internal fun pushPerson(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, ref: PersonRef) {
  pushTop(sel, selStack, ref)
}

internal fun pushDetailItem(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, item: Item) {
  pushTop(sel, selStack, item)
}

internal fun popDetail(selStack: SnapshotStateList<Any>, sel: MutableState<Any?>) {
  popTop(selStack, sel)
}

private fun closeBrowse(browse: MutableState<BrowseState?>) {
  writeBrowse(browse, null)
}

private fun browseTab(
  browse: MutableState<BrowseState?>, cat: MutableState<CatReq?>, tabItems: List<Item>, context: Context,
  allItems: List<Item>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, tab: MutableState<Int>,
  focusIndex: MutableIntState, i: Int
) {
  // Tab 6 keeps the open browse and category views. Any other tab clears both before switching.
  if (i != 6) {
    writeBrowse(browse, null)
    writeCat(cat, null)
  }
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, i)
}

internal fun playFromBrowse(
  sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, item: Item, title: String, url: String,
  pos: Long
) {
  // Live items play with no detail level underneath, as in resumeHomeItem.
  if (item.kind != Kind.LIVE) {
    pushTop(sel, selStack, item)
  }
  start(context, allItems, queue, player, item, title, url, pos)
}

internal fun pushBrowsePerson(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, ref: PersonRef) {
  pushTop(sel, selStack, ref)
}

private fun openBrowseFolder(browse: MutableState<BrowseState?>, title: String, path: List<Item>, index: Int, key: String?) {
  writeBrowse(browse, BrowseState(BrowseReq(title, path, index, key)))
}

private fun closeCat(cat: MutableState<CatReq?>) {
  writeCat(cat, null)
}

private fun catTab(
  cat: MutableState<CatReq?>, tabItems: List<Item>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, tab: MutableState<Int>,
  focusIndex: MutableIntState, i: Int
) {
  // As in browseTab, tab 6 keeps the category request and any other tab clears it.
  if (i != 6) {
    writeCat(cat, null)
  }
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, i)
}

private fun closeToggle(toggle: MutableState<Boolean>) {
  writeFlag(toggle, false)
}

private fun dismissToggle(toggle: MutableState<Boolean>) {
  writeFlag(toggle, false)
}

private fun playFromGuide(
  context: Context, allItems: List<Item>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>,
  item: Item, channels: List<Item>
) {
  // start sees the guide's channel list in ZapContext with no key; both are set before playback
  // begins.
  ZapContext.list = channels
  ZapContext.key = null
  start(context, allItems, queue, player, item, item.title, item.url)
}

internal fun openItem(
  sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, item: Item
) {
  LastFocus.pending = item.id
  // Unlike openHomeItem, every kind gets a detail level, including live and "rec:" items. Series
  // stop there without playback.
  pushTop(sel, selStack, item)
  if (item.kind != Kind.SERIES) {
    start(context, allItems, queue, player, item, item.title, item.url)
  }
}

internal fun resumeItem(
  context: Context, sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>, entry: Entry, item: Item
) {
  LastFocus.pending = item.id
  pushTop(sel, selStack, item)
  val target = WatchStore.target(context, item, entry)
  start(context, allItems, queue, player, item, target.first, target.second, entry.pos)
}

private fun openSearchBrowse(browse: MutableState<BrowseState?>, req: BrowseReq) {
  writeBrowse(browse, BrowseState(req))
}

internal fun searchTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, i)
}

internal fun pushSearchPerson(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, ref: PersonRef) {
  pushTop(sel, selStack, ref)
}

internal fun downloadsTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, i)
}

internal fun playDownload(
  context: Context, allItems: List<Item>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>,
  entry: DownloadStore.Entry
) {
  // A download is played as a MOVIE item labelled "Downloads", always from position 0.
  start(context, allItems, queue, player,
    Item(entry.id, Kind.MOVIE, entry.title, null, entry.url, null, "Downloads"), entry.title, entry.url, 0L)
}

internal fun otherTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, i)
}

private fun clearFilters(cat: MutableState<CatReq?>, browse: MutableState<BrowseState?>) {
  writeCat(cat, null)
  writeBrowse(browse, null)
}

private fun openPlayerSettings(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>?>, tab: MutableState<Int>, focusIndex: MutableIntState
) {
  ViewLive.active = false
  // Both flags are set before the switch to tab 5, so they are already in place when the tab
  // changes.
  SettingsNav.INSTANCE.openPage = 2
  goTab(tabItems, context, allItems, queue, player, tab, focusIndex, 5)
}

private fun dismissReminder(reminderState: MutableState<Reminder?>) {
  writeReminder(reminderState, null)
}

private fun openReminder(
  channels: List<Item>, reminderState: MutableState<Reminder?>, reminder: Reminder, sel: MutableState<Any?>,
  browse: MutableState<BrowseState?>, cat: MutableState<CatReq?>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>?>
) {
  // The reminder is dismissed even when its channel is not in channels. Selection, browse and
  // category are cleared only when it is found.
  writeReminder(reminderState, null)
  val item = channels.firstOrNull { it.id == reminder.chId }
  if (item != null) {
    writeAny(sel, null)
    writeBrowse(browse, null)
    writeCat(cat, null)
    // An open player holds the request it opened with, which zapping leaves behind and this one may equal:
    // it closes, and the channel opens anew (AppNav.openChannel).
    if (readPlay(player) != null) { stopPlayback(player, queue); AppNav.openChannel = item.id }
    else start(context, allItems, queue, player, item, item.title, item.url)
  }
}

/**
 * Thin accessors over snapshot state; each write triggers recomposition of readers of that state.
 */
private fun readAny(state: MutableState<Any?>): Any? = state.value
private fun writeAny(state: MutableState<Any?>, value: Any?) { state.value = value }

private fun readBrowse(state: MutableState<BrowseState?>): BrowseState? = state.value
private fun writeBrowse(state: MutableState<BrowseState?>, value: BrowseState?) { state.value = value }

private fun readCat(state: MutableState<CatReq?>): CatReq? = state.value
private fun writeCat(state: MutableState<CatReq?>, value: CatReq?) { state.value = value }

private fun readPlay(state: MutableState<PlayReq?>): PlayReq? = state.value
private fun writePlay(state: MutableState<PlayReq?>, value: PlayReq?) { state.value = value }

private fun readItems(items: MutableState<List<Item>>): List<Item> = items.value
private fun writeItems(items: MutableState<List<Item>>, list: List<Item>) { items.value = list }

internal fun readInt(state: MutableState<Int>): Int = state.value
private fun writeInt(state: MutableState<Int>, value: Int) { state.value = value }

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
