package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Detail screen: backdrop and trailer preview behind a scrolling column with hero, versions,
// seasons, episode groups, episodes, similar titles and cast.

// Quality order, best first, used to list the available qualities.
private val QORDER = listOf("4K", "FHD", "HD")

@Composable
private fun DetailScreenFull(
    item: Item,
    all: List<Item>,
    onPlay: (Item, String?, Episode?) -> Unit,
    onPickType: (Kind) -> Unit,
    onGoDetail: (Item) -> Unit,
    onBack: () -> Unit,
    isCurrentlyWatching: Boolean = false,
    autoFocus: Boolean = true,
    onBackToHome: (() -> Unit)? = null,
    isHomeBase: Boolean = true,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    var heroFocused by remember { mutableStateOf(false) }
    LaunchedEffect(heroFocused) {
        if (!heroFocused) return@LaunchedEffect
        // Keep the hero pinned to the top while the layout settles.
        repeat(4) {
            delay(70)
            listState.scrollToItem(0)
        }
    }
    // Disabled while the player is showing, so back goes to the player instead.
    BackHandler(!isCurrentlyWatching, onBack)

    var meta by remember(item.id) { mutableStateOf(MetaRepo.cached(item)) }
    // Already done when there is nothing to fetch (unusable meta or a live item), so the loading
    // mark never shows.
    var metaDone by remember(item.id) { mutableStateOf(!MetaRepo.usable(item) || item.kind == Kind.LIVE) }
    val needAge = !isCurrentlyWatching || isHomeBase
    // Refetches when needAge flips, not only when the item changes.
    LaunchedEffect(item.id, needAge) {
        val loaded = MetaRepo.extended(ctx, item, needAge = needAge)
        if (loaded != null) meta = loaded
        metaDone = true
    }

    val credits by produceState<Credits?>(null, meta?.tmdbId) {
        val current = meta
        // Without a positive TMDB id there are no credits, and so no similar titles or cast.
        value = if (current != null && current.tmdbId > 0) CreditsRepo.credits(ctx, current) else null
    }
    val similar by produceState(emptyList<Item>(), credits, all) {
        // While credits are null, the previous list is kept (empty at first).
        val current = credits ?: return@produceState
        value = withContext(Dispatchers.Default) {
            val wanted = current.similar.toSet()
            all.filter { it.id != item.id && MetaRepo.cached(it)?.tmdbId in wanted }
        }
    }

    val seasons = remember(item) { item.episodes.map { it.season }.distinct().sorted() }
    val entry = WatchStore.entries.firstOrNull { it.itemId == item.id }
    val resumeSE = remember(entry) {
        if (entry != null) {
            // An entry without a season or episode number has them parsed from its title.
            if (entry.season <= 0 && entry.ep <= 0) ResumeLogic.seasonEp(entry.title) else entry.season to entry.ep
        } else {
            null
        }
    }
    // Taken once per item id. A return with both season and episode at 0 is ignored.
    val retSE = remember(item.id) {
        DetailReturn.take(item.id)?.takeIf { it.first > 0 || it.second > 0 }
    }
    // Cleared after reading so the discovery season applies to one opening only. It always starts
    // at episode 1.
    val discoverSE = remember(item.id) {
        DiscoveryOpen.season?.let { s ->
            DiscoveryOpen.season = null
            s to 1
        }
    }
    // Precedence: discovery season, then return from the player, then the watch entry.
    val startSE = discoverSE ?: retSE ?: resumeSE
    var season by remember(item.id) {
        // Falls back to the first real season when the start season has no episodes, and to 1 when
        // the series has none.
        mutableIntStateOf(startSE?.first?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 1)
    }
    val eps = remember(item, season) { item.episodes.filter { it.season == season } }
    var progressTick by remember(item.id) { mutableIntStateOf(0) }
    val progress = remember(item.id, progressTick) { EpProgress.of(ctx, item.id).toMap() }
    val savedVariant = remember(item.id) { VariantPref.get(ctx, item.id) }
    var prefQuality by remember(item.id) { mutableStateOf(savedVariant.first) }
    var prefLang by remember(item.id) { mutableStateOf(savedVariant.second) }
    var prefLabel by remember(item.id) { mutableStateOf(savedVariant.third) }
    val allVariants = remember(item) { item.episodes.flatMap { it.variants } }
    // Filtering QORDER keeps the best-first order and drops qualities it does not list.
    val qualities = remember(item) { QORDER.filter { q -> allVariants.any { it.quality == q } } }
    val langs = remember(item) { allVariants.mapNotNull { it.lang }.distinct().sorted() }
    // Blank labels are not offered as sources.
    val labels = remember(item) { allVariants.map { it.label }.filter { it.isNotBlank() }.distinct() }
    val multiVariant = item.kind == Kind.SERIES && item.episodes.any { it.variants.size > 1 }

    val movieAlts by produceState(listOf(item), item, all) {
        if (item.kind == Kind.MOVIE) {
            value = withContext(Dispatchers.Default) {
                // Titles are matched exactly. The list is never empty and includes the item
                // itself.
                all.filter { it.kind == Kind.MOVIE && it.title == item.title }.ifEmpty { listOf(item) }
            }
        }
    }
    val altQualities = remember(movieAlts) { QORDER.filter { q -> movieAlts.any { it.quality == q } } }
    val altVariants = remember(movieAlts) { Sources.asVariants(movieAlts) }
    val cap = remember { PlaybackPrefs.cap(ctx) }

    // Variant for an episode: saved label first, then saved quality and language, then the first one the cap allows.
    fun pick(ep: Episode): Variant {
        val variants = ep.variants
        return variants.firstOrNull { it.label == prefLabel }
            ?: variants.firstOrNull { it.quality == prefQuality && (prefLang == null || it.lang == prefLang) }
            ?: variants.firstOrNull { QORDER.indexOf(it.quality) >= cap }
            ?: variants.first()
    }

    val playUrl: String? = if (item.kind == Kind.SERIES) {
        eps.firstOrNull()?.let { pick(it).url }
    } else {
        // A downloaded copy wins, then the saved source label among same-title movies, then the
        // item's own url.
        DownloadStore.localUrlFor(ctx, item)
            ?: altVariants.firstOrNull { it.label == prefLabel }?.url
            ?: item.url
    }

    val tmdbId = meta?.tmdbId
    val imdbId = meta?.imdbId
    val isTv = meta?.isTv == true
    // TMDB seasons are only needed when local seasons are very long or don't start at episode 1.
    val needTmdbSeasons = remember(item) {
        item.kind == Kind.SERIES &&
            item.episodes.groupBy { it.season }.values.any { it.size > 60 || it.first().num > 1 }
    }
    val tmdbSeasons by produceState(emptyList<EpisodeLogic.TmdbSeason>(), tmdbId, isTv) {
        if (needTmdbSeasons && isTv && tmdbId != null && tmdbId > 0) {
            value = MetaRepo.tvSeasons(ctx, tmdbId)
        }
    }
    val groups = remember(eps, season, tmdbSeasons) {
        EpisodeLogic.groups(eps, season, seasons.size, tmdbSeasons)
    }

    // One-shot requests for where the episode index lands after the next season change.
    val jumpToLastGroup = remember { booleanArrayOf(false) }
    val jumpToEpNum = remember { intArrayOf(-1) }
    val jumpToStart = remember { booleanArrayOf(false) }
    var epIdx by remember(item.id, season) {
        // Precedence: a pending episode-number jump wins, then "last group", then "start", then
        // the start position (only if it is in this season), else 0. Example: a jump to E14 of S2
        // sets jumpToEpNum to 14 and season to 2, so the rebuilt index is the position of E14 in
        // S2.
        val idx = when {
            jumpToEpNum[0] > 0 -> EpisodeLogic.indexOfNum(eps, jumpToEpNum[0]).also { jumpToEpNum[0] = -1 }
            jumpToLastGroup[0] -> (groups.lastOrNull()?.from ?: 0).also { jumpToLastGroup[0] = false }
            jumpToStart[0] -> {
                jumpToStart[0] = false
                0
            }
            startSE != null && startSE.first == season -> EpisodeLogic.indexOfNum(eps, startSE.second)
            else -> 0
        }
        // indexOfNum can return a negative index when the number is missing. The clamp puts the
        // row on the first episode instead.
        mutableIntStateOf(idx.coerceAtLeast(0))
    }
    val groupIdx = EpisodeLogic.groupOf(groups, epIdx)
    val group = groups.getOrNull(groupIdx)
    // to is inclusive, hence the + 1.
    val groupEps = remember(eps, group) {
        if (group == null) emptyList() else eps.subList(group.from, group.to + 1)
    }
    // A group can map onto a different TMDB season than the local one.
    val metaSeason = group?.tmdbSeason ?: season
    var epCache by remember(item.id, tmdbId) { mutableStateOf<Map<Int, List<EpMeta>>>(emptyMap()) }
    var epLoading by remember(item.id, tmdbId) { mutableStateOf(false) }
    LaunchedEffect(tmdbId, imdbId, metaSeason) {
        if (item.kind != Kind.SERIES || !isTv) return@LaunchedEffect
        if (tmdbId == null || tmdbId <= 0 || metaSeason < 0) return@LaunchedEffect
        // Any cached list, even an empty one, stops a refetch for that season. The cache resets
        // when tmdbId changes.
        if (epCache[metaSeason] != null) return@LaunchedEffect
        epLoading = true
        // The IMDb id only matches when the group maps straight onto the local season.
        val withImdb = group == null || (group.offset == 0 && metaSeason == season)
        val list = MetaRepo.season(tmdbId, metaSeason, if (withImdb) imdbId else null)
        epCache = epCache + (metaSeason to list)
        epLoading = false
    }
    val epMetas = epCache[metaSeason] ?: emptyList()

    val playFocus = remember { FocusRequester() }
    var showQualities by remember { mutableStateOf(false) }
    var showLangs by remember { mutableStateOf(false) }
    // The remembered key is removed from the map as it is read, so it applies to one visit of this
    // item only.
    val memKey = remember(item.id) { DetailFocus.last.remove(item.id) }
    // Nothing to restore counts as already restored.
    var restored by remember(item.id) { mutableStateOf(memKey == null) }
    val restoreFocus = remember { FocusRequester() }
    val castRowState = rememberLazyListState()
    val similarRowState = rememberLazyListState()
    LaunchedEffect(autoFocus) {
        // Play only gets initial focus when no row entry is being restored and this is not a
        // return from the player.
        if (autoFocus && memKey == null && retSE == null) {
            try {
                playFocus.requestFocus()
            } catch (e: Throwable) {
                // Not attached yet.
            }
        }
    }
    // Brings focus back to the row entry that was focused before leaving this screen.
    LaunchedEffect(memKey, similar, credits) {
        if (memKey == null || restored) return@LaunchedEffect
        val simIdx = similar.indexOfFirst { it.id == memKey }
        val castIdx = credits?.cast.orEmpty().indexOfFirst { it.name == memKey }
        if (simIdx < 0 && castIdx < 0) return@LaunchedEffect
        if (simIdx >= 0) similarRowState.scrollToItem(simIdx) else castRowState.scrollToItem(castIdx)
        restored = true
        try {
            restoreFocus.requestFocus()
        } catch (e: Throwable) {
            // Not attached yet.
        }
    }
    // Falls back to the play button when the remembered entry never showed up.
    LaunchedEffect(memKey) {
        if (memKey == null) return@LaunchedEffect
        delay(5000)
        if (!restored) {
            restored = true
            if (autoFocus) {
                try {
                    playFocus.requestFocus()
                } catch (e: Throwable) {
                    // Not attached yet.
                }
            }
        }
    }

    var askReset by remember(item.id) { mutableStateOf(false) }
    var showVersions by remember(item.id) { mutableStateOf(false) }
    val seasonFocus = remember { FocusRequester() }
    val seasonRowState = rememberLazyListState()
    val groupFocus = remember { FocusRequester() }
    val groupRowState = rememberLazyListState()
    val epRequesters = remember(item.id) { HashMap<Int, FocusRequester>() }
    // Plain arrays, so focus callbacks write them without recomposing.
    val lastFocusedEp = remember(item.id) { intArrayOf(0) }
    val targetIdx = remember(item.id) { intArrayOf(-1) }
    var focusedEp by remember(item.id) { mutableIntStateOf(-1) }
    var refocusEp by remember { mutableStateOf(false) }
    val epRowState = rememberLazyListState()
    // Example: an 800dp tall screen gives 728dp for the hero page, and a 400dp one is raised to
    // 360dp.
    val pageHeight = (LocalConfiguration.current.screenHeightDp - 72).dp.coerceAtLeast(360.dp)
    var focusTick by remember { mutableIntStateOf(0) }
    var jumpOpen by remember(item.id) { mutableStateOf(false) }
    var jumpText by remember(item.id) { mutableStateOf("") }
    val jumpReq = remember { FocusRequester() }
    LaunchedEffect(jumpOpen) {
        if (!jumpOpen) return@LaunchedEffect
        // Waits 80 ms so the field is composed before focus is requested.
        delay(80)
        try {
            jumpReq.requestFocus()
        } catch (e: Throwable) {
            // Not attached yet.
        }
    }
    // After returning from the player, focus the episode that was played.
    LaunchedEffect(retSE) {
        if (retSE == null) return@LaunchedEffect
        // Waits 120 ms for the episode row to compose. If the episode is not in this season, Play
        // is focused instead.
        delay(120)
        val idx = EpisodeLogic.indexOfNum(eps, retSE.second)
        if (idx >= 0 && eps.isNotEmpty()) {
            targetIdx[0] = idx
            refocusEp = true
            focusTick++
            return@LaunchedEffect
        }
        try {
            playFocus.requestFocus()
        } catch (e: Throwable) {
            // Not attached yet.
        }
    }
    // focusTick is in the keys so a refocus request reruns this even when season and group are
    // unchanged.
    LaunchedEffect(season, groupIdx, focusTick) {
        seasonRowState.scrollToItem(seasons.indexOf(season).coerceAtLeast(0))
        if (groups.size > 1) groupRowState.scrollToItem(groupIdx.coerceIn(0, groups.size - 1))
        if (!refocusEp) return@LaunchedEffect
        // A target from a jump or return wins over the last episode focused by hand. Both it and
        // refocusEp are cleared before scrolling, so each request is used once.
        val idx = if (targetIdx[0] >= 0) targetIdx[0] else lastFocusedEp[0]
        targetIdx[0] = -1
        refocusEp = false
        // Index relative to the visible group. A negative value means the target lies in an
        // earlier group, so nothing is scrolled or focused.
        val local = idx - (group?.from ?: 0)
        if (local < 0) return@LaunchedEffect
        epRowState.scrollToItem(local)
        focusedEp = idx
        // A requester only exists once that episode card has been composed.
        epRequesters[idx]?.let {
            try {
                it.requestFocus()
            } catch (e: Throwable) {
                // Not attached yet.
            }
        }
    }

    val touchMode = LocalInputModeManager.current.inputMode == InputMode.Touch
    // derivedStateOf recomposes only when the boolean flips, not on every scroll offset.
    val heroVisible by remember { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    var trailerDismissed by remember(item.id) { mutableStateOf(false) }
    var showLabels by remember { mutableStateOf(false) }
    var showCast by remember { mutableStateOf(false) }
    val showTrailer = !isCurrentlyWatching && isHomeBase && item.kind != Kind.LIVE && !DemoMode.active &&
        General.trailerPreview && TrailerLogic.validKey(meta?.trailerKey)
    // In touch mode the trailer plays while the hero is scrolled into view; with other input it
    // plays only while the hero holds focus.
    val trailerPlaying = showTrailer && !trailerDismissed && (if (touchMode) heroVisible else heroFocused)
    val holeActive = TrailerHole.rect != null

    @Composable
    fun Chip(text: String, selected: Boolean = false, modifier: Modifier = Modifier, onClick: () -> Unit) {
        Box(
            modifier
                .background(
                    if (selected) Color.White else Color.White.copy(alpha = 0.12f),
                    RoundedCornerShape(8.dp),
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            BasicText(text, style = TextStyle(color = if (selected) Bg else Color.White, fontSize = 14.sp))
        }
    }

    Box(Modifier.fillMaxSize().holeBackground(Bg)) {
        val backdrop = meta?.backdrop
        if (backdrop != null) {
            AsyncImage(
                model = backdrop,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().graphicsLayer { alpha = if (isCurrentlyWatching) 0.35f else 1f },
                alignment = Alignment.TopEnd,
                contentScale = ContentScale.Crop,
            )
        }
        if (showTrailer) {
            TrailerPreview(
                meta?.trailerKey,
                trailerPlaying,
                Modifier.align(Alignment.Center).fillMaxWidth(0.8f).aspectRatio(16f / 9f),
                meta?.trailerLang,
            )
        }
        // The gradients are skipped while TrailerHole.rect is set.
        if (!holeActive) {
            Box(
                Modifier.fillMaxSize().background(
                    Brush.horizontalGradient(
                        0f to Bg,
                        0.3f to Bg.copy(alpha = 0.92f),
                        0.55f to Bg.copy(alpha = 0.5f),
                        0.8f to Color.Transparent,
                    ),
                ),
            )
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        0f to Bg.copy(alpha = 0.5f),
                        0.2f to Color.Transparent,
                        0.55f to Bg.copy(alpha = 0.78f),
                        0.8f to Bg,
                    ),
                ),
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 28.dp, vertical = 36.dp),
        ) {
            item(key = "hero") {
                Column(
                    Modifier.fillMaxWidth().height(pageHeight).onFocusChanged { heroFocused = it.hasFocus },
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    BasicText(item.title, style = TextStyle(color = Color.White, fontSize = 34.sp))
                    if (!metaDone) BasicText("…", style = TextStyle(color = Color.Gray, fontSize = 14.sp))
                    if (entry != null && resumeSE != null) {
                        BasicText(
                            "S${resumeSE.first} E${resumeSE.second}",
                            style = TextStyle(color = Color.LightGray, fontSize = 14.sp),
                        )
                    }
                    Row(Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Chip(
                            if (entry != null) "Resume" else "Play",
                            selected = true,
                            modifier = Modifier.focusRequester(playFocus).onFocusChanged {
                                // Focusing Play brings the hero back to the top.
                                if (it.isFocused) scope.launch { listState.animateScrollToItem(0) }
                            },
                        ) {
                            onPlay(item, playUrl, eps.getOrNull(epIdx))
                        }
                        if (entry != null) {
                            // Two presses: the first asks, the second plays the first episode of
                            // the current season.
                            Chip(if (askReset) "Start over?" else "Start over") {
                                if (askReset) {
                                    askReset = false
                                    onPlay(item, playUrl, eps.firstOrNull())
                                } else {
                                    askReset = true
                                }
                            }
                        }
                        if (showTrailer) {
                            Chip("Trailer", selected = !trailerDismissed) { trailerDismissed = !trailerDismissed }
                        }
                        if (multiVariant || altQualities.size > 1) {
                            Chip("Versions", selected = showVersions) { showVersions = !showVersions }
                        }
                        Chip(item.kind.name) { onPickType(item.kind) }
                        if (onBackToHome != null) {
                            Chip("Home") { onBackToHome() }
                        }
                    }
                }
            }
            if (showVersions) {
                item(key = "versions") {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (item.kind == Kind.MOVIE) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                altQualities.forEach { q ->
                                    Chip(q, selected = q == item.quality) {
                                        movieAlts.firstOrNull { it.quality == q }?.let(onGoDetail)
                                    }
                                }
                            }
                        } else {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Chip("Quality", selected = showQualities) { showQualities = !showQualities }
                                Chip("Language", selected = showLangs) { showLangs = !showLangs }
                                Chip("Source", selected = showLabels) { showLabels = !showLabels }
                            }
                            if (showQualities) {
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    qualities.forEach { q -> Chip(q, selected = q == prefQuality) { prefQuality = q } }
                                }
                            }
                            if (showLangs) {
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    langs.forEach { l -> Chip(l, selected = l == prefLang) { prefLang = l } }
                                }
                            }
                            if (showLabels) {
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    labels.forEach { l -> Chip(l, selected = l == prefLabel) { prefLabel = l } }
                                }
                            }
                        }
                    }
                }
            }
            if (item.kind == Kind.SERIES) {
                if (seasons.size > 1) {
                    item(key = "seasons") {
                        LazyRow(
                            state = seasonRowState,
                            modifier = Modifier.padding(top = 16.dp).focusRequester(seasonFocus),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            items(seasons) { s ->
                                Chip("S$s", selected = s == season) {
                                    if (s != season) {
                                        // Changing season by chip starts at its first episode.
                                        jumpToStart[0] = true
                                        season = s
                                    }
                                }
                            }
                        }
                    }
                }
                if (groups.size > 1) {
                    item(key = "groups") {
                        LazyRow(
                            state = groupRowState,
                            modifier = Modifier.padding(top = 12.dp).focusRequester(groupFocus),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            itemsIndexed(groups) { i, g ->
                                val first = eps.getOrNull(g.from)?.num ?: (g.from + 1)
                                val last = eps.getOrNull(g.to)?.num ?: (g.to + 1)
                                Chip("$first–$last", selected = i == groupIdx) { epIdx = g.from }
                            }
                        }
                    }
                }
                item(key = "episodes") {
                    Column(Modifier.padding(top = 12.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            val prevSeason = seasons.getOrNull(seasons.indexOf(season) - 1)
                            // Only offered on the first group, and it lands on the previous
                            // season's last group.
                            if (groupIdx == 0 && prevSeason != null) {
                                Chip("‹ S$prevSeason") {
                                    jumpToLastGroup[0] = true
                                    season = prevSeason
                                }
                            }
                            Chip("#", selected = jumpOpen) { jumpOpen = !jumpOpen }
                            if (epLoading) BasicText("…", style = TextStyle(color = Color.Gray, fontSize = 14.sp))
                        }
                        LazyRow(
                            state = epRowState,
                            modifier = Modifier.padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            itemsIndexed(groupEps) { i, ep ->
                                val idx = (group?.from ?: 0) + i
                                val requester = epRequesters.getOrPut(idx) { FocusRequester() }
                                Column(
                                    Modifier
                                        .width(220.dp)
                                        .focusRequester(requester)
                                        .onFocusChanged {
                                            if (it.isFocused) {
                                                lastFocusedEp[0] = idx
                                                focusedEp = idx
                                            }
                                        }
                                        .background(
                                            if (idx == focusedEp) Color.White.copy(alpha = 0.2f) else Color.Transparent,
                                            RoundedCornerShape(8.dp),
                                        )
                                        .clickable { onPlay(item, pick(ep).url, ep) }
                                        .padding(8.dp),
                                ) {
                                    BasicText("E${ep.num}", style = TextStyle(color = Color.White, fontSize = 16.sp))
                                    // epMetas is indexed by the season-wide episode index, not by
                                    // the position inside the group.
                                    epMetas.getOrNull(idx)?.let {
                                        BasicText(it.name, style = TextStyle(color = Color.LightGray, fontSize = 13.sp))
                                    }
                                    // Progress is keyed by episode number.
                                    if (progress[ep.num] != null) {
                                        BasicText("•", style = TextStyle(color = Color.White, fontSize = 13.sp))
                                    }
                                }
                            }
                        }
                    }
                }
                if (jumpOpen) {
                    item(key = "jump") {
                        BasicTextField(
                            value = jumpText,
                            onValueChange = { jumpText = it.filter(Char::isDigit) },
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .focusRequester(jumpReq)
                                .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(8.dp))
                                .padding(12.dp),
                            textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Go),
                            keyboardActions = KeyboardActions(onGo = {
                                val num = jumpText.toIntOrNull()
                                val target = item.episodes.firstOrNull { it.num == num }
                                if (target != null) {
                                    // An episode in another season is found by number across the
                                    // whole series, list order first. The season change is
                                    // deferred through jumpToEpNum.
                                    if (target.season != season) {
                                        jumpToEpNum[0] = target.num
                                        season = target.season
                                    } else {
                                        val idx = EpisodeLogic.indexOfNum(eps, target.num)
                                        if (idx >= 0) epIdx = idx
                                        // A -1 here makes the refocus fall back to the last
                                        // focused episode.
                                        targetIdx[0] = idx
                                        refocusEp = true
                                        focusTick++
                                    }
                                }
                                jumpOpen = false
                                jumpText = ""
                            }),
                        )
                    }
                }
            }
            if (similar.isNotEmpty()) {
                item(key = "similar") {
                    LazyRow(
                        state = similarRowState,
                        modifier = Modifier.padding(top = 24.dp).focusRequester(restoreFocus),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(similar, key = { it.id }) { other ->
                            Chip(other.title) {
                                // Remembers the chosen title under this item's id so the row
                                // refocuses it on the way back.
                                DetailFocus.last[item.id] = other.id
                                onGoDetail(other)
                            }
                        }
                    }
                }
            }
            val cast = credits?.cast.orEmpty()
            if (cast.isNotEmpty()) {
                item(key = "cast") {
                    Column(Modifier.padding(top = 24.dp)) {
                        Chip("Cast", selected = showCast) { showCast = !showCast }
                        if (showCast) {
                            LazyRow(
                                state = castRowState,
                                modifier = Modifier.padding(top = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                items(cast) { person -> Chip(person.name) {} }
                            }
                        }
                    }
                }
            }
        }
    }
}
