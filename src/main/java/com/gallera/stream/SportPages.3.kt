package com.gallera.stream

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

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

    val listVersion = Catchup.version * 31
    // Restarts the effect when the channel count or catch-up version changes, e.g. 10 channels at
    // version 2 gives 10 + 62 = 72.
    val liveKey = live.size + listVersion
    var view by remember {
        mutableStateOf(
            SportCatchupStore.memory()?.takeIf { !it.isEmpty }
                ?: SportCatchupStore.View(emptyList(), false, 0, true),
        )
    }
    val refreshTick = SportRefresh.tick
    LaunchedEffect(liveKey, lite, refreshTick) {
        CrashGuard.setScreen("sports-catchup")
        // Conflated, so if the UI falls behind, only the newest view from the IO worker is kept
        // and older ones are dropped.
        val produced = Channel<SportCatchupStore.View>(Channel.CONFLATED)
        val work = launch(Dispatchers.IO) {
            catchupWork(produced, live, context, lite) { fresh -> view = fresh }
        }
        try {
            for (fresh in produced) {
                view = SportCatchupLogic.merge(view, fresh)
            }
            // Reached only once the channel is closed; clears the flags so the screen cannot stay
            // on the loading state.
            if (!view.loaded || view.refreshing) view = view.copy(loaded = true, refreshing = false)
        } finally {
            // Cancelling here stops the IO worker when a key changes or the screen leaves
            // composition, so stale work cannot keep writing the view.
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
            // The spinner shows only when nothing is cached, so earlier groups stay visible during
            // a refresh.
            view.isEmpty && (!view.loaded || view.refreshing) -> HubLoading("Loading recorded games …")
            view.isEmpty -> {
                val (title, subtitle) = SportCatchupLogic.emptyCopy(view.archiveChannels)
                HubEmpty(
                    AIcon.Catchup,
                    title,
                    subtitle,
                    "Refresh",
                    onRetry = { SportRefresh.request() },
                )
            }
            else -> {
                // Flatten the grouped events into one list for the browser.
                val events = remember(view.groups) { view.groups.flatMap { it.second } }
                CatchupBrowser(
                    events = events,
                    liveChannels = live,
                    nowSec = nowSec,
                    refreshing = view.refreshing,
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
    // The same instant is used for the visibility check and the click.
    val nowSec = System.currentTimeMillis() / 1000L
    if (rememberWatchFromStart(game, live, nowSec)) {
        HeroButton(
            label = "Watch from start",
            leadIcon = AIcon.Catchup,
            false,
            modifier = modifier,
            height = 46,
            onClick = { playSportFromStart(game, live, nowSec) },
        )
    }
}

fun archiveChannelOf(game: SportData.Game, live: List<Item>, nowSec: Long): Item? = SportCatchupLogic.bestArchiveChannel(SportWatch.resolve(game, live), { item -> Catchup.of(item) }, nowSec, game.start)
