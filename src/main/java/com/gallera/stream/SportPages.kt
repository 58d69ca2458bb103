/*
 * Compose screens for a sports hub. My Teams builds its sections on the IO dispatcher, debounced
 * and keyed by one combined change key, and memoizes them in HubMemo so a return visit can start
 * from the last result. It also matches favorites against the movie and series libraries in a
 * separate background producer. The catch-up page collects views from an IO worker through a
 * conflated channel and merges each one into its current state. Smaller helpers draw a focusable
 * row for unrecorded games, show a watch-from-start button, and pick an archive channel for a
 * game.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

@Composable
fun MyTeamsPage(
    live: List<Item>,
    movies: List<Item> = emptyList(),
    series: List<Item> = emptyList(),
    onSelect: (Item) -> Unit = {}
) {
    // The init calls run on every composition, before anything below reads SportFavs, SportHubFavs
    // or the other stores.
    val ctx = LocalContext.current
    SportHubFavs.init(ctx)
    SportFavs.init(ctx)
    MyTeamsDisposable()
    SportHubPrefs.init(ctx)
    SportFix.init(ctx)
    EventReminders.init(ctx)

    val showPicker = remember { mutableStateOf(false) }
    // Bumped when the favorites picker closes, so the load effect is re-keyed.
    val loadRetry = remember { mutableStateOf(0) }
    // Wall-clock seconds, read again on each recomposition; the load effect uses the value from
    // the composition that launched it.
    val nowSec = System.currentTimeMillis() / 1000L
    val liveMyTeamsTier = PlayerTier.isLite()
    // Favorites fingerprint; -1 while the picker is open.
    val favCount = if (showPicker.value) -1
    else SportFavs.keys.size * 31 + SportHubFavs.leagues.size * 7 + SportHubFavs.sports.size
    val catchupVersion = Catchup.version
    val refreshTick = SportRefresh.INSTANCE.tick

    // A single change-key for the whole load: favorites, picker closes, captured catch-up,
    // live items and the refresh tick.
    val dataKey = refreshTick * 100003 + (live.size + catchupVersion + loadRetry.value + favCount)
    // Warm re-entry: start from the memoized sections when there are any.
    val cachedSections = HubMemo.get("myteams:sections") as MyTeamsLogic.Sections?
    val sectionsReady = remember { mutableStateOf(cachedSections != null) }
    // Because of remember, the cached sections are read only on the first composition. Without a
    // cache, the state starts as four empty lists.
    val sections = remember { mutableStateOf(cachedSections ?: MyTeamsLogic.Sections(emptyList(), emptyList(), emptyList(), emptyList())) }
    // Three minutes, passed to HubMemo.fresh as the freshness window.
    val bucketMs = 180000L
    // A new dataKey cancels the running load and starts a fresh one.
    LaunchedEffect(dataKey) {
        // While the picker is open, favCount is -1, so the key changes but the effect does
        // nothing. On dismiss, loadRetry is bumped and favCount is restored, which re-keys the
        // effect again.
        if (showPicker.value) return@LaunchedEffect
        // Skips the rebuild when sections are already shown and the memo entry for this same key
        // is still within the bucket.
        if (!sections.value.isBlank() && HubMemo.fresh("myteams:sections", dataKey.toString(), bucketMs)) return@LaunchedEffect
        CrashGuard.setScreen("sports-myteams")
        val hadSections = !sections.value.isBlank()

        // Acts as a debounce. If the key changes again within 250 ms, this run is cancelled before
        // any work starts.
        kotlinx.coroutines.delay(250)
        // Clears the ready flag only when there is nothing to show, so existing sections stay
        // visible while they reload.
        if (sections.value.isBlank()) sectionsReady.value = false
        try {
            withContext(Dispatchers.IO) {
                // Build the My Teams sections and memoize them under the current key.
                val result = MyTeamsLogic.buildSections(nowSec, liveMyTeamsTier, hadSections, live)
                // Memoizes the result before publishing it, so a warm re-entry can find it under
                // the same key.
                HubMemo.put("myteams:sections", result, dataKey.toString())
                sections.value = result
                sectionsReady.value = true
            }
        } catch (ce: kotlinx.coroutines.CancellationException) {
            // Navigation cancellation is normal, not a My Teams failure.
            throw ce
        } catch (t: Throwable) {
            // Log the failure and release the loading state so the list still shows.
            Guard.onError("myteams", t)
            // The sections keep their previous value; only the loading state is released.
            sectionsReady.value = true
        }
    }

    // With no favorites, the screen returns early. The effect above has already been launched and
    // returns at its own checks.
    if (SportHubFavs.isEmpty()) {
        Column(Modifier.fillMaxSize().padding(28.dp), Arrangement.Top, Alignment.Start) {
            Text("My Teams", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            HubEmpty(AIcon.Star, "Add your teams",
                "Pick the teams, leagues or sports you follow. Live games, today’s slate, the next 7 days and catch-up from the last week will appear here.",
                actionLabel = "Add favorites", onAction = { showPicker.value = true })
        }
        // The dialog is drawn here because the early return skips the one at the end. Dismissing
        // it bumps loadRetry, which changes dataKey.
        if (showPicker.value) FavoritePickerDialog(onDismiss = { showPicker.value = false; loadRetry.value++ })
        return
    }

    Column(Modifier.fillMaxSize().padding(horizontal = 28.dp, vertical = 18.dp), Arrangement.Top, Alignment.Start) {
        // Header: title + Refresh + add button.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("My Teams", modifier = Modifier.weight(1f), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            SportRefreshButton()
            Spacer(Modifier.width(10.dp))
            PillButton("Add favorites", sel = true, onClick = { showPicker.value = true })
        }
        Spacer(Modifier.height(10.dp))

        // Match the favorites against the movie and series libraries in the background.
        val result = androidx.compose.runtime.produceState(
            initialValue = TeamVodLogic.Match(emptyList(), emptyList()),
            key1 = movies,
            key2 = series,
            key3 = favCount,
        ) { value = Guard.run("myteams:vod", value) { loadMyTeamsVod(movies, series) } }

        // The ready flag is passed in as starredEmpty.
        MyTeamsRows(
            sections = sections.value,
            channels = live,
            now = nowSec,
            starredEmpty = sectionsReady.value,
            movies = result.value,
            onPlayVod = onSelect,
        )
    }
    // Drawn after the column, so the dialog sits above the page.
    if (showPicker.value) FavoritePickerDialog(onDismiss = { showPicker.value = false; loadRetry.value++ })
}

/** A game row for a game that no catch-up channel carries. Informational only,
 *  but focusable, and highlighted while it has focus. */
@Composable
internal fun NotRecordedRow(g: SportData.Game, first: Boolean, focus: FocusRequester) {
    // Local focus flag set by onFocusChanged. It drives both the background tint and the border
    // colour.
    var focused by remember { mutableStateOf(false) }
    // Only the first row takes the caller's FocusRequester, so requesting focus lands on that row.
    // onFocusChanged comes before focusable so it sees this row's own focus changes.
    Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
        .background(if (focused) accent2.copy(alpha = 0.12f) else surf)
        .border(DS.border, if (focused) accent2 else Color.Transparent, RoundedCornerShape(14.dp))
        .then(if (first) Modifier.focusRequester(focus) else Modifier)
        .onFocusChanged { focused = it.isFocused }
        .focusable().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // Falls back to the category name when the group name is blank.
            val league = g.groupName.ifBlank { g.catName }
            Text(league, color = muted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, skipTranslation = true)
            Text("${g.away.name} vs ${g.home.name}", color = Color.White.copy(alpha = 0.8f),
                fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, skipTranslation = true)
            val time = dayTime(g.start)
            // Blank parts are filtered out, so an empty time leaves only the message with no
            // leading separator.
            val sub = listOf(time.ifBlank { "" }, "No catch-up channel has this game")
                .filter { it.isNotBlank() }.joinToString("  ·  ")
            Text(sub, color = muted, fontSize = 13.sp, maxLines = 1)
        }
    }
}

@Composable
fun SportsCatchupPage(
    live: List<Item>,
    compact: Boolean = false,
) {
    val context = LocalContext.current
    SportHubPrefs.init(context)
    SportFix.init(context)
    val nowSec = System.currentTimeMillis() / 1000L
    val lite = PlayerTier.isLite()

    // The key mixes the catch-up list version with the live item count. Either change restarts the
    // load below.
    val listVersion = Catchup.version * 31
    val liveKey = live.size + listVersion
    // Starts from the last in-memory view when it is non-empty; otherwise from a placeholder view.
    val viewState = remember {
        mutableStateOf(
            SportCatchupStore.memory?.takeIf { !it.isEmpty() }
                ?: SportCatchupStore.View(emptyList(), false, 0, true),
        )
    }
    var view by viewState
    val refreshTick = SportRefresh.INSTANCE.tick
    // Restarts when the live/version key, the tier or the refresh tick changes.
    LaunchedEffect(liveKey, lite, refreshTick) {
        CrashGuard.setScreen("sports-catchup")
        // A conflated channel keeps only the newest view, so a slow consumer skips intermediate
        // views instead of queueing them.
        val produced = Channel<SportCatchupStore.View>(Channel.CONFLATED)
        // The producer runs on IO and also receives viewState, so it can read or update the shared
        // view directly.
        val work = launch(Dispatchers.IO) {
            sportsCatchupWork(produced, live, context, lite, viewState)
        }
        try {
            // The loop ends when the producer closes the channel. Each received view is merged
            // into the current one, not substituted for it.
            for (fresh in produced) {
                view = SportCatchupLogic.merge(view, fresh)
            }
            // Once production ends, the view is forced out of its loading and refreshing state so
            // the spinner cannot remain.
            if (!view.loaded || view.refreshing) view = view.copy(loaded = true, refreshing = false)
        } finally {
            // Stops the producer when the effect is cancelled or ends, for example on a key change
            // or leaving the page.
            work.cancel()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = if (compact) 0.dp else 28.dp, vertical = if (compact) 8.dp else 18.dp),
    ) {
        if (!compact) {
            Text(MENU_LABELS[12], color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
        }
        when {
            // The loading indicator appears only while the list is empty. Once entries exist,
            // refreshing is passed to the browser instead.
            view.isEmpty() && (!view.loaded || view.refreshing) -> HubLoading("Loading recorded games …")
            view.isEmpty() -> {
                // The empty-state title and subtitle depend on the archive channel count.
                val (title, subtitle) = SportCatchupLogic.emptyCopy(view.archiveChannels)
                HubEmpty(
                    AIcon.Catchup,
                    title,
                    subtitle,
                    "Refresh",
                    onAction = { SportRefresh.INSTANCE.request() },
                )
            }
            else -> {
                // Flatten the grouped events into one list for the browser.
                val events = remember(view.groups) { view.groups.flatMap { it.second } }
                CatchupBrowser(
                    entries = events,
                    channels = live,
                    now = nowSec,
                    loading = view.refreshing,
                )
            }
        }
    }
}

@Composable
fun WatchFromStartButton(
    game: SportData.Game,
    live: List<Item>,
    modifier: Modifier = Modifier,
) {
    val nowSec = System.currentTimeMillis() / 1000L
    // The button is shown only when rememberWatchFromStart is true. The same composition-time
    // seconds value is used when it is clicked.
    if (rememberWatchFromStart(game, live, nowSec)) {
        HeroButton(
            label = "Watch from start",
            icon = AIcon.Catchup,
            false,
            modifier = modifier,
            height = 46,
            onClick = { playSportFromStart(game, live, nowSec) },
        )
    }
}

/**
 * Resolves the channels carrying the game, then picks the best archive channel using each item's
 * catch-up info, the current time and the game start. The result is null when none qualifies.
 */
fun archiveChannelOf(game: SportData.Game, live: List<Item>, nowSec: Long): Item? = SportCatchupLogic.bestArchiveChannel(SportWatch.resolve(game, live), { item -> Catchup.of(item) }, nowSec, game.start)
