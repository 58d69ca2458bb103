/*
 * Builds the detail page of a catalogue entry with Jetpack Compose. DetailScreen fills in series
 * that arrive without episodes and turns the page's play request into a URL, a display title and a
 * start position. DetailScreenFull holds the page state: metadata, credits, similar titles, season
 * and episode position, saved quality, language and source picks, and focus memory. It passes that
 * state to detailScreenFullLambda323Lambda322Lambda321, which emits the list items DetailHero,
 * DetailEpisodePane, DetailCastRow, DetailSimilarRow and two notes. State travels down as
 * MutableState and MutableIntState objects and one-element arrays, so a child that writes the
 * season, the episode index or the progress counter recomposes DetailScreenFull. Loading runs in
 * effects keyed on item.id, tmdbId and the season, and focus passes between effects through
 * one-shot flags and a tick counter.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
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
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlinx.coroutines.CoroutineScope
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult

// Detail screen: backdrop and trailer preview behind a scrolling column with hero, versions,
// seasons, episode groups, episodes, similar titles and cast.

// Quality order, best first, used to list the available qualities.
private val QORDER = listOf("4K", "FHD", "HD")

/**
 * The detail page of [item]. [onPlay] gets the URL, the title ("Title SxEy" for an episode, the form
 * the player and resume parse) and the start position in ms; a cast member opens through [onPerson],
 * a similar title or another version through [onOpen].
 */
@Composable
fun DetailScreen(
    item: Item,
    all: List<Item>,
    onPlay: (String, String, Long) -> Unit,
    onPerson: (PersonRef) -> Unit,
    onOpen: (Item) -> Unit,
    onBack: () -> Unit,
    isCurrentlyWatching: Boolean = false,
    autoFocus: Boolean = true,
    onBackToHome: (() -> Unit)? = null,
    isHomeBase: Boolean = true,
    onPickType: (Kind) -> Unit = {},
) {
    val ctx = LocalContext.current
    // A series listed without its episodes (Xtream/Stalker) gets them loaded here.
    val full by produceState(LazySeries.full(item), item) {
        // The block restarts for each new item. Its initial value, LazySeries.full(item), shows at
        // once. It is replaced only when it is still a stub and the load returns non-null, so a
        // failed load keeps the stub and the page renders without episodes.
        if (LazySeries.isStub(value)) LazySeries.load(ctx, item)?.let { value = it }
    }
    // Adapts DetailScreenFull's callback to onPlay. A null URL falls back to the item's own url,
    // and an episode appends its season and number to the title: title "Show", season 2, episode 5
    // gives "Show S2E5". Without an episode the bare title is passed. The remaining arguments are
    // positional, so their order must follow DetailScreenFull's parameter list; onOpen lands in
    // onGoDetail and onPerson goes last.
    DetailScreenFull(full, all, { it, url, ep, pos ->
        onPlay(url ?: it.url, if (ep != null) "${it.title} S${ep.season}E${ep.num}" else it.title, pos)
    }, onPickType, onOpen, onBack, isCurrentlyWatching, autoFocus, onBackToHome, isHomeBase, onPerson)
}

/**
 * Holds all page state and wires it into the list. Metadata starts from MetaRepo's cache and an
 * effect refreshes it. Credits follow the TMDB id, similar titles follow the credits, and TMDB
 * episode data follows the active group's TMDB season. The season, episode index and progress
 * counter are states shared with the hero and the episode pane. The focus effects decide which
 * control gets focus on entry, on return from the player and after a season change.
 */
@Composable
private fun DetailScreenFull(
    item: Item,
    all: List<Item>,
    onPlay: (Item, String?, Episode?, Long) -> Unit,
    onPickType: (Kind) -> Unit,
    onGoDetail: (Item) -> Unit,
    onBack: () -> Unit,
    isCurrentlyWatching: Boolean = false,
    autoFocus: Boolean = true,
    onBackToHome: (() -> Unit)? = null,
    isHomeBase: Boolean = true,
    onPerson: (PersonRef) -> Unit = {},
) {
    val ctx = LocalContext.current
    // The scope is handed to the hero, so its key handler can animate the page list back to the
    // top.
    val scope = rememberCoroutineScope()
    // The page list's scroll state is read by the hero-pin effect, by heroVisible and by the
    // hero's Up key handler.
    val listState = rememberLazyListState()
    val heroFocusedState = remember { mutableStateOf(false) }
    var heroFocused by heroFocusedState
    // Whenever the hero gains focus, the list is snapped to item 0 four times, 70 ms apart, about
    // 280 ms in all. Losing focus changes the key, which cancels the run.
    LaunchedEffect(heroFocused) {
        if (!heroFocused) return@LaunchedEffect
        // Keep the hero pinned to the top while the layout settles.
        repeat(4) {
            delay(70)
            listState.scrollToItem(0)
        }
    }
    // Back is handled here only while the page is not shown as the currently watched title.
    // Otherwise the press goes to whatever handler lies beneath.
    BackHandler(!isCurrentlyWatching, onBack)

    // Keyed on item.id, so opening another item resets meta to that item's cached value, possibly
    // null, instead of keeping the previous title's data.
    val metaState = remember(item.id) { mutableStateOf(MetaRepo.cached(item)) }
    var meta by metaState
    // metaDone starts true when MetaRepo cannot be used for this item or the item is live. In that
    // case no extended load is awaited, and the hero shows its fallback text instead of skeleton
    // lines.
    val metaDoneState = remember(item.id) { mutableStateOf(!MetaRepo.usable(item) || item.kind == Kind.LIVE) }
    var metaDone by metaDoneState
    // needAge is false only when isCurrentlyWatching is true and isHomeBase is false. It is passed
    // to MetaRepo.extended as withAge.
    val needAge = !isCurrentlyWatching || isHomeBase
    // Runs again when the item or needAge changes. A null result keeps the cached meta. metaDone
    // is set in both cases, so the skeleton gives way to the overview or to a fallback message.
    LaunchedEffect(item.id, needAge) {
        val loaded = MetaRepo.extended(ctx, item, withAge = needAge)
        if (loaded != null) meta = loaded
        metaDone = true
    }

    // Keyed on the TMDB id, so credits load once meta supplies an id and again if the id changes.
    // Without a positive id the value returns to null, which hides the cast and director rows.
    val creditsState = produceState<Credits?>(null, meta?.tmdbId) {
        val current = meta
        value = if (current != null && current.tmdbId > 0) CreditsRepo.credits(ctx, current) else null
    }
    val credits by creditsState
    // Similar titles are the catalogue entries whose cached metadata carries one of the TMDB ids
    // in credits.similar, minus this item. The walk over every entry of all, with a
    // MetaRepo.cached lookup each, runs on Dispatchers.Default. While credits are null the block
    // returns early and the previous list stays.
    val similarState = produceState(emptyList<Item>(), credits, all) {
        val current = credits ?: return@produceState
        value = withContext(Dispatchers.Default) {
            val wanted = current.similar.map { it.tmdbId }.toSet()
            all.filter { it.id != item.id && MetaRepo.cached(it)?.tmdbId in wanted }
        }
    }
    val similar by similarState

    // The season numbers present in the episode list, unique and ascending: seasons 2, 1, 2 give
    // [1, 2]. A movie with no episodes gives an empty list.
    val seasons = remember(item) { item.episodes.map { it.season }.distinct().sorted() }
    // Looked up again on each composition rather than remembered.
    val entry = WatchStore.entries.firstOrNull { it.itemId == item.id }
    // The resume pair is (season, episode). Entries stored without numbers (both ≤ 0) are parsed
    // from their title, the "Title SxEy" form that DetailScreen builds. No entry gives null.
    val resumeSE = remember(entry) {
        if (entry != null) {
            if (entry.season <= 0 && entry.ep <= 0) ResumeLogic.seasonEp(entry.title) else entry.season to entry.ep
        } else {
            null
        }
    }
    // DetailReturn.take is called once per item. A pair is kept only when its season or episode is
    // positive, so (0, 0) counts as no return target.
    val retSE = remember(item.id) {
        DetailReturn.take(item.id)?.takeIf { it.first > 0 || it.second > 0 }
    }
    // DiscoveryOpen.season is read and cleared in the same step. The requested season therefore
    // applies only to the first detail page built after it was set, and that season's episode 1
    // becomes the start.
    val discoverSE = remember(item.id) {
        DiscoveryOpen.season?.let { s ->
            DiscoveryOpen.season = null
            s to 1
        }
    }
    // The start episode is chosen in this order: discovery request, then return from the player,
    // then the resume entry. With no discovery request, a return pair (3, 7) wins over a resume
    // entry at (2, 4).
    val startSE = discoverSE ?: retSE ?: resumeSE
    // The first season shown is the start pair's season if that season exists, else the lowest
    // season, else 1 for items without episodes. Keyed on item.id, so it survives recompositions
    // but resets for another item.
    val seasonState = remember(item.id) {
        mutableIntStateOf(startSE?.first?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 1)
    }
    var season by seasonState
    // The episodes of the selected season, in list order. Picking a season in the pane, or jumping
    // to one, recomputes this list.
    val eps = remember(item, season) { item.episodes.filter { it.season == season } }
    // progressTick is shared with the hero and the episode pane as their watched counter. Each
    // increment re-reads EpProgress for this item through the remember below.
    val progressTickState = remember(item.id) { mutableIntStateOf(0) }
    var progressTick by progressTickState
    // The position map is keyed by ResumeLogic.key(season, number). It is rebuilt only when the
    // item or progressTick changes, so a mark written to EpProgress shows up once the counter is
    // bumped.
    val progress = remember(item.id, progressTick) { EpProgress.of(ctx, item.id).toMap() }
    // VariantPref.get returns (quality, language, label) for the item. Each part seeds its own
    // state; the hero's pickers edit these states and saveSelection writes them back in the same
    // order.
    val savedVariant = remember(item.id) { VariantPref.get(ctx, item.id) }
    val prefQualityState = remember(item.id) { mutableStateOf(savedVariant.first) }
    var prefQuality by prefQualityState
    val prefLangState = remember(item.id) { mutableStateOf(savedVariant.second) }
    var prefLang by prefLangState
    val prefLabelState = remember(item.id) { mutableStateOf(savedVariant.third) }
    var prefLabel by prefLabelState
    // All variants of all episodes feed the picker options. Qualities follow QORDER's order, and
    // any quality outside QORDER is left out. Languages are sorted and de-duplicated. Labels are
    // non-blank, in first-seen order.
    val allVariants = remember(item) { item.episodes.flatMap { it.variants } }
    val qualities = remember(item) { QORDER.filter { q -> allVariants.any { it.quality == q } } }
    val langs = remember(item) { allVariants.mapNotNull { it.lang }.distinct().sorted() }
    val labels = remember(item) { allVariants.map { it.label }.filter { it.isNotBlank() }.distinct() }
    // The series pickers appear only for a series in which at least one episode has more than one
    // variant.
    val multiVariant = item.kind == Kind.SERIES && item.episodes.any { it.variants.size > 1 }

    // Starts as the item alone, and only movies load their alternatives. For series and live items
    // movieAlts stays listOf(item), so the source row, which needs more than one entry, does not
    // show.
    val movieAlts by produceState(listOf(item), item, all) {
        if (item.kind == Kind.MOVIE) {
            // The title's own versions (same title and year, same language), as playback offers them; the item first.
            value = withContext(Dispatchers.Default) { Sources.alternatives(item, all) }
        }
    }
    // altQualities lists the QORDER qualities that the alternatives offer. altVariants turns the
    // alternatives into Variants, whose labels fill the hero's Source dropdown and back the
    // saved-label lookup for playUrl.
    val altQualities = remember(movieAlts) { QORDER.filter { q -> movieAlts.any { it.quality == q } } }
    val altVariants = remember(movieAlts) { Sources.asVariants(movieAlts) }
    // Remembered without a key, so the quality cap is read once for the life of this composable.
    val cap = remember { PlaybackPrefs.cap(ctx) }

    // Variant for an episode: saved label first, then saved quality and language, then the first one the cap allows.
    fun pick(ep: Episode): Variant {
        // An episode without variants plays its own url, as in pickVariant.
        val variants = ep.variants.ifEmpty { listOf(Variant(ep.url, "", ep.quality)) }
        // The cap compares positions in QORDER. With cap 1, variants [4K, HD] and no saved match,
        // 4K (position 0) is skipped and HD (position 2) is chosen. A quality outside QORDER has
        // position -1 and never passes; when nothing passes, the first variant is used.
        return variants.firstOrNull { it.label == prefLabel }
            ?: variants.firstOrNull { it.quality == prefQuality && (prefLang == null || it.lang == prefLang) }
            ?: variants.firstOrNull { QORDER.indexOf(it.quality) >= cap }
            ?: variants.first()
    }

    // For a series, playUrl is the picked variant of the first episode of the selected season, or
    // null when that season is empty. Otherwise a downloaded copy comes first, then the
    // alternative whose label matches the saved source, then the item's own url.
    val playUrl: String? = if (item.kind == Kind.SERIES) {
        eps.firstOrNull()?.let { pick(it).url }
    } else {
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
    // Keyed on tmdbId and isTv, so the fetch waits for meta. Until it returns, groups are built
    // with an empty TMDB list.
    val tmdbSeasons by produceState(emptyList<EpisodeLogic.TmdbSeason>(), tmdbId, isTv) {
        if (needTmdbSeasons && isTv && tmdbId != null && tmdbId > 0) {
            value = MetaRepo.tvSeasons(ctx, tmdbId)
        }
    }
    // Groups split the selected season's episodes into ranges. Each group carries from and to
    // indices into eps, a tmdbSeason and an offset. The count of local seasons is passed as well.
    val groups = remember(eps, season, tmdbSeasons) {
        EpisodeLogic.groups(eps, season, seasons.size, tmdbSeasons)
    }

    // One-shot requests for where the episode index lands after the next season change.
    val jumpToLastGroup = remember { booleanArrayOf(false) }
    val jumpToEpNum = remember { intArrayOf(-1) }
    val jumpToStart = remember { booleanArrayOf(false) }
    // A new index state is created for each season. Pending one-shot requests are consumed in this
    // order, each reset as it is used: an episode number, the last group's first index, the list
    // start, then the start pair if it belongs to this season. A jumpToEpNum of 14 gives the index
    // of episode 14 and sets the request back to -1. A number not found (-1) is coerced to index
    // 0.
    val epIdxState = remember(item.id, season) {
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
        mutableIntStateOf(idx.coerceAtLeast(0))
    }
    var epIdx by epIdxState
    // The group containing epIdx decides which slice of the season the pane shows. Moving epIdx
    // into another range switches the slice; a group chip does this by setting epIdx to
    // group.from.
    val groupIdx = EpisodeLogic.groupOf(groups, epIdx)
    val group = groups.getOrNull(groupIdx)
    // to is inclusive, hence the +1: a group from 0 to 49 yields subList(0, 50), which is 50
    // episodes. Without a group the pane is empty.
    val groupEps = remember(eps, group) {
        if (group == null) emptyList() else eps.subList(group.from, group.to + 1)
    }
    // Episode metadata is fetched for the group's TMDB season when there is a group, otherwise for
    // the local season number.
    val metaSeason = group?.tmdbSeason ?: season
    // Caches TMDB episode lists by season number and is reset when the item or its TMDB id
    // changes. Each season is therefore fetched at most once per page and id.
    var epCache by remember(item.id, tmdbId) { mutableStateOf<Map<Int, List<EpMeta>>>(emptyMap()) }
    var epLoading by remember(item.id, tmdbId) { mutableStateOf(false) }
    // Only series with TV metadata and a positive id load episode data, and a negative metaSeason
    // loads nothing. The result is stored under metaSeason even when empty, so the same season is
    // not requested again.
    LaunchedEffect(tmdbId, imdbId, metaSeason) {
        if (item.kind != Kind.SERIES || !isTv) return@LaunchedEffect
        if (tmdbId == null || tmdbId <= 0 || metaSeason < 0) return@LaunchedEffect
        if (epCache[metaSeason] != null) return@LaunchedEffect
        epLoading = true
        // The IMDb id only matches when the group maps straight onto the local season.
        val withImdb = group == null || (group.offset == 0 && metaSeason == season)
        val list = MetaRepo.season(tmdbId, metaSeason, if (withImdb) imdbId else null)
        epCache = epCache + (metaSeason to list)
        epLoading = false
    }
    // Empty until the season's data arrives. Until then metaOf finds nothing and the rows render
    // without TMDB details.
    val epMetas = epCache[metaSeason] ?: emptyList()

    val playFocus = remember { FocusRequester() }
    var showQualities by remember { mutableStateOf(false) }
    var showLangs by remember { mutableStateOf(false) }
    // The focus key is removed from DetailFocus.last when the page is built for this item, so it
    // drives at most one restore. The cast and similar rows put "c:" or "s:" keys back when one of
    // their entries is opened.
    val memKey = remember(item.id) { DetailFocus.last.remove(item.id) }
    // restored starts true when there is nothing to restore. The two effects below set it once
    // focus has been placed or the restore has been given up.
    var restored by remember(item.id) { mutableStateOf(memKey == null) }
    val restoreFocus = remember { FocusRequester() }
    val castRowState = rememberLazyListState()
    val similarRowState = rememberLazyListState()
    // Initial focus goes to the play button only when no row entry and no returned episode is
    // waiting. Those two cases are handled by the effects further down.
    LaunchedEffect(autoFocus) {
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
        // Reruns whenever the similar list or the credits change, because the remembered entry may
        // only exist once they have loaded. It checks the similar row first and scrolls the row
        // holding the entry to it. It then focuses restoreFocus, which both rows receive as their
        // focus requester.
        if (memKey == null || restored) return@LaunchedEffect
        val simIdx = similar.indexOfFirst { "s:${it.id}" == memKey }
        val castIdx = credits?.cast.orEmpty().indexOfFirst { "c:${it.id}" == memKey }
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
        // If neither row has produced the entry after 5 s, the restore is given up and the play
        // button gets focus, provided autoFocus is set. An earlier successful restore has already
        // set restored, so then nothing happens.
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
    // Holds one requester per absolute episode index (group start plus row position).
    // detailScreenFullEpReq creates each one on demand, and the map is kept for the item's
    // lifetime.
    val epRequesters = remember(item.id) { HashMap<Int, FocusRequester>() }
    val lastFocusedEp = remember(item.id) { intArrayOf(0) }
    // targetIdx holds an absolute episode index waiting for focus, or -1 for none. The focus
    // effect reads it once and resets it.
    val targetIdx = remember(item.id) { intArrayOf(-1) }
    var focusedEp by remember(item.id) { mutableIntStateOf(-1) }
    var refocusEp by remember { mutableStateOf(false) }
    val epRowState = rememberLazyListState()
    val pageHeight = (LocalConfiguration.current.screenHeightDp - 72).dp.coerceAtLeast(360.dp)
    var focusTick by remember { mutableIntStateOf(0) }
    var jumpOpen by remember(item.id) { mutableStateOf(false) }
    var jumpText by remember(item.id) { mutableStateOf("") }
    val jumpReq = remember { FocusRequester() }
    LaunchedEffect(jumpOpen) {
        if (!jumpOpen) return@LaunchedEffect
        delay(80)
        try {
            jumpReq.requestFocus()
        } catch (e: Throwable) {
            // Not attached yet.
        }
    }
    // After returning from the player, focus the episode that was played.
    LaunchedEffect(retSE) {
        // After a 120 ms wait, the returned episode is looked up by number in the selected season.
        // If found, its index is queued and focusTick is bumped, so the effect below scrolls to it
        // and focuses it. Otherwise focus falls back to the play button.
        if (retSE == null) return@LaunchedEffect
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
    // Runs on any change of season, group or focusTick. It keeps the selected season and group
    // chips scrolled into view, and when refocusEp is set it focuses one episode. Indices are
    // absolute within the season, so the row position is idx minus the group start. With a group
    // starting at 50 and idx 57, the list scrolls to row 7 and requester 57 is focused. An index
    // before the group start ends the effect.
    LaunchedEffect(season, groupIdx, focusTick) {
        seasonRowState.scrollToItem(seasons.indexOf(season).coerceAtLeast(0))
        if (groups.size > 1) groupRowState.scrollToItem(groupIdx.coerceIn(0, groups.size - 1))
        if (!refocusEp) return@LaunchedEffect
        val idx = if (targetIdx[0] >= 0) targetIdx[0] else lastFocusedEp[0]
        targetIdx[0] = -1
        refocusEp = false
        val local = idx - (group?.from ?: 0)
        if (local < 0) return@LaunchedEffect
        epRowState.scrollToItem(local)
        focusedEp = idx
        epRequesters[idx]?.let {
            try {
                it.requestFocus()
            } catch (e: Throwable) {
                // Not attached yet.
            }
        }
    }

    val touchMode = LocalInputModeManager.current.inputMode == InputMode.Touch
    // derivedStateOf makes readers recompose only when the boolean flips, not on every change of
    // scroll offset.
    val heroVisible by remember { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    // trailerDismissed is the state behind the hero's "Stop trailer"/"Resume trailer" toggle. It
    // resets for each item.
    val trailerDismissedState = remember(item.id) { mutableStateOf(false) }
    var trailerDismissed by trailerDismissedState
    var showLabels by remember { mutableStateOf(false) }
    var showCast by remember { mutableStateOf(false) }
    // The preview needs all of the following: not currently watching, home base, not live, not
    // demo mode, preview enabled in General, and a trailer key that TrailerLogic.validKey accepts.
    val showTrailer = !isCurrentlyWatching && isHomeBase && item.kind != Kind.LIVE && !DemoMode.active &&
        General.trailerPreview && TrailerLogic.validKey(meta?.trailerKey)
    // In touch mode the trailer follows scrolling and plays while the hero row is on screen. With
    // keys it follows focus and plays only while the hero holds focus.
    val trailerPlaying = showTrailer && !trailerDismissed && (if (touchMode) heroVisible else heroFocused)
    // While TrailerHole.rect is set, the two gradient scrims below are left out.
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

    // Layers stack back to front: backdrop, trailer preview, gradient scrims, then the scrolling
    // list on top.
    Box(Modifier.fillMaxSize().holeBackground(Bg)) {
        val backdrop = meta?.backdrop
        if (backdrop != null) {
            // Drawn at 35 % alpha while the page is shown for the currently watched title. Cropped
            // and anchored top-end, so the image's top right edge stays in view.
            AsyncImage(
                model = backdrop,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().graphicsLayer { alpha = if (isCurrentlyWatching) 0.35f else 1f },
                alignment = Alignment.TopEnd,
                contentScale = ContentScale.Crop,
            )
        }
        if (showTrailer) {
            // The preview sits centred at 80 % of the width with a 16:9 ratio, and trailerPlaying
            // decides whether it runs.
            TrailerPreview(
                meta?.trailerKey.orEmpty(),
                trailerPlaying,
                Modifier.align(Alignment.Center).fillMaxWidth(0.8f).aspectRatio(16f / 9f),
                meta?.trailerLang,
            )
        }
        if (!holeActive) {
            // The horizontal scrim is fully opaque at the left edge, 92 % at 30 % of the width,
            // and clear from 80 %. The vertical one below darkens the top edge to half, clears at
            // 20 %, and turns opaque from 80 % down.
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
        // The hero's overview, focus, trailer-choice and dialog states, and the unused pane slots.
        val pageStates = remember(item.id) { List(7) { mutableStateOf(false) } }
        // Inside pageStates, slot 6 is passed to several pane parameters, so those share one
        // boolean. paneFlags and paneFrom are likewise each passed into more than one parameter,
        // so those parameters alias the same array.
        val paneFlags = remember { booleanArrayOf(false) }
        val paneFrom = remember { intArrayOf(-1) }
        // rememberUpdatedState gives the hero one stable State that reads the latest alternatives.
        val altSources = rememberUpdatedState(altVariants)
        // Arguments to detailScreenFullLambda323Lambda322Lambda321 map by position: playUrl (or
        // item.url) reaches DetailHero as its playUrl, the progress map as positions, showTrailer
        // as hasTrailer, and progressTickState as watchedVersion. The last mapping ties watched
        // marks in the hero and the pane to the progress reload above. This LazyListScope is the
        // final argument.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 28.dp, vertical = 36.dp),
        ) {
            // The page's list: hero, episode pane (series), cast, credits note, similar titles and the meta footer.
            detailScreenFullLambda323Lambda322Lambda321(
                item, false, false, {}, true, pageStates[0], pageStates[1], metaState, scope, listState, pageStates[2],
                pageStates[3], heroFocusedState, playUrl ?: item.url, entry, multiVariant, metaDoneState, trailerDismissedState,
                seasons, resumeSE, playFocus, ctx, { url: String, pos: Long, ep: Episode? -> onPlay(item, url, ep, pos) },
                seasonState, eps, progress, showTrailer, prefQualityState, prefLangState, prefLabelState, pageStates[4],
                pageStates[5], season, progressTickState, altSources, altVariants, altQualities, qualities, langs, labels,
                creditsState, onPerson, 0f, playFocus, seasonRowState, paneFlags, paneFlags, paneFrom, paneFrom, pageStates[6],
                epIdxState, epMetas, epRowState, 0, progressTickState, groupRowState, groups, group, groupEps, epRequesters,
                progressTickState, pageStates[6], pageStates[6], groupFocus, pageStates[6], seasonFocus, paneFrom, castRowState,
                memKey.orEmpty(), restoreFocus, similarState, similarRowState, onGoDetail, this,
            )
        }
    }
}

/**
 * Handles a typed episode number. Non-numeric or empty input returns at once and leaves the field
 * open with its text. Otherwise the field closes and clears, and EpisodeLogic.locate resolves the
 * number against all episodes and the selected season into a (season, number) pair. Both branches
 * below raise jumpTrigger and increment redAnim, and both jump entry points reach this function
 * with their parameters passed straight through.
 */
private fun detailScreenFullDoJump(
    it: Item,
    context: Context,
    target: IntArray,
    seasonAt: IntArray,
    epsOfSeason: List<Episode>,
    jumpEp: MutableState<String>,
    jumping: MutableState<Boolean>,
    selSeason: MutableIntState,
    jumpTrigger: MutableState<Boolean>,
    redAnim: MutableIntState,
    epBumpTick: MutableIntState
) {
    val wanted = detailScreenFullLambda149(jumpEp).trim().toIntOrNull() ?: return
            detailScreenFullLambda147(jumping, false)
            detailScreenFullLambda150(jumpEp, "")
            val loc = com.gallera.stream.EpisodeLogic.locate(it.episodes, selectedSeason(selSeason), wanted)
            // An unresolved number shows a short toast built from the series' total episode count
            // through Lang.tr, and the selected season stays as it was.
            if (loc == null) {
                android.widget.Toast.makeText(context, Lang.tr("Es gibt nur " + it.episodes.size + " Folgen"), android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            val (s, n) = loc
            // For another season, the episode number goes into target and its position within that
            // season, sorted by number, into seasonAt (0 if absent). The season switch comes after
            // those writes.
            if (s != selectedSeason(selSeason)) {
                target[0] = n
                val eps = it.episodes.filter { it.season == s }.sortedWith(compareBy { it.num })
                seasonAt[0] = eps.indexOfFirst { it.num == n }.let { if (it < 0) 0 else it }
                setSelectedSeason(selSeason, s)
                detailScreenFullLambda141(jumpTrigger, true)
                detailScreenFullLambda144(redAnim, detailScreenFullLambda143(redAnim) + 1)
            } else {
                // In the selected season, the index is written straight into epBumpTick and
                // seasonAt. A number missing from epsOfSeason changes nothing further.
                val idx = com.gallera.stream.EpisodeLogic.indexOfNum(epsOfSeason, n)
                if (idx >= 0) {
                    setFrom(epBumpTick, idx)
                    seasonAt[0] = idx
                    detailScreenFullLambda141(jumpTrigger, true)
                    detailScreenFullLambda144(redAnim, detailScreenFullLambda143(redAnim) + 1)
                }
            }
}

/**
 * Requesters are created lazily and kept in the map, so an index gets the same requester across
 * recompositions. DetailEpisodePane attaches them, and DetailScreenFull's focus effect looks them
 * up by the same absolute index.
 */
internal fun detailScreenFullEpReq(epReqs: HashMap<Int, androidx.compose.ui.focus.FocusRequester>, n: Int): androidx.compose.ui.focus.FocusRequester =
    epReqs.getOrPut(n) { androidx.compose.ui.focus.FocusRequester() }

/**
 * Launches the suspending focus move in scope, so plain key or click callbacks can start it.
 * Cancelling the scope cancels the move.
 */
internal fun detailScreenFullFocusActiveGroup(
    scope: kotlinx.coroutines.CoroutineScope,
    listState: LazyListState,
    gi: Int,
    firstItemReq: FocusRequester
) {
    scope.launch {
        focusActiveGroup(listState, gi, firstItemReq)
    }
}

/**
 * Works the same for the season row: the suspending helper runs in scope with the season list, the
 * selected-season state and the first episode's requester.
 */
internal fun detailScreenFullFocusActiveSeason(
    scope: kotlinx.coroutines.CoroutineScope,
    listState: LazyListState,
    seasons: List<Int>,
    selectedSeason: MutableIntState,
    firstEpReq: FocusRequester
) {
    scope.launch { focusActiveSeason(listState, seasons, selectedSeason, firstEpReq) }
}

/**
 * Most functions from here down to detailScreenFullLambda30 are plain accessors. The getter
 * returns the state's value and the setter assigns it, so writes go through Compose snapshot state
 * and recompose whatever read it.
 */
private fun detailScreenFullLambda102(
    epMetaBySeason: MutableState<Map<Int, List<EpMeta>>>
): Map<Int, List<EpMeta>> {
    return epMetaBySeason.value
}

private fun detailScreenFullLambda103(
    epMetaBySeason: MutableState<Map<Int, List<EpMeta>>>,
    value: Map<Int, List<EpMeta>>
) {
    epMetaBySeason.value = value
}

private fun detailScreenFullLambda105(resetArmed: MutableState<Boolean>): Boolean {
    return resetArmed.value
}

private fun detailScreenFullLambda106(
    resetArmed: MutableState<Boolean>,
    value: Boolean
) {
    resetArmed.value = value
}

internal fun detailScreenFullLambda112(capReached: MutableState<Boolean>): Boolean {
    return capReached.value
}

private fun detailScreenFullLambda113(
    capReached: MutableState<Boolean>,
    value: Boolean
) {
    capReached.value = value
}

internal fun detailScreenFullLambda115(atMax: MutableState<Boolean>): Boolean {
    return atMax.value
}

private fun detailScreenFullLambda116(
    atMax: MutableState<Boolean>,
    value: Boolean
) {
    atMax.value = value
}

internal fun detailScreenFullLambda119(capArmed: MutableState<Boolean>): Boolean {
    return capArmed.value
}

internal fun detailScreenFullLambda120(
    capArmed: MutableState<Boolean>,
    value: Boolean
) {
    capArmed.value = value
}

internal fun detailScreenFullLambda126(atMaxRef: MutableState<Boolean>): Boolean {
    return atMaxRef.value
}

private fun detailScreenFullLambda127(
    atMaxRef: MutableState<Boolean>,
    value: Boolean
) {
    atMaxRef.value = value
}

internal fun detailScreenFullLambda129(archived: MutableState<Boolean>): Boolean {
    return archived.value
}

private fun detailScreenFullLambda130(
    archived: MutableState<Boolean>,
    value: Boolean
) {
    archived.value = value
}

internal fun detailScreenFullLambda137(redAnim: MutableIntState): Int {
    return redAnim.intValue
}

internal fun detailScreenFullLambda138(redAnim: MutableIntState, value: Int) {
    redAnim.intValue = value
}

internal fun detailScreenFullLambda140(jumpTrigger: MutableState<Boolean>): Boolean {
    return jumpTrigger.value
}

internal fun detailScreenFullLambda141(
    jumpTrigger: MutableState<Boolean>,
    value: Boolean
) {
    jumpTrigger.value = value
}

internal fun detailScreenFullLambda143(epBumpTick: MutableIntState): Int {
    return epBumpTick.intValue
}

internal fun detailScreenFullLambda144(epBumpTick: MutableIntState, value: Int) {
    epBumpTick.intValue = value
}

private fun detailScreenFullLambda146(jumping: MutableState<Boolean>): Boolean {
    return jumping.value
}

private fun detailScreenFullLambda147(
    jumping: MutableState<Boolean>,
    value: Boolean
) {
    jumping.value = value
}

private fun detailScreenFullLambda149(jumpEp: MutableState<String>): String {
    return jumpEp.value
}

private fun detailScreenFullLambda150(
    jumpEp: MutableState<String>,
    value: String
) {
    jumpEp.value = value
}

/**
 * True while the page list's first visible item is index 0, that is, while part of the hero item
 * is on screen. heroVisible uses the same test.
 */
private fun detailScreenFullLambda160Lambda159(it: LazyListState): Boolean {
    return it.firstVisibleItemIndex == 0
}

private fun detailScreenFullLambda161(atTop: State<Boolean>): Boolean {
    return atTop.value
}

private fun detailScreenFullLambda163(yRotReady: MutableState<Boolean>): Boolean {
    return yRotReady.value
}

private fun detailScreenFullLambda164(
    yRotReady: MutableState<Boolean>,
    value: Boolean
) {
    yRotReady.value = value
}

private fun detailScreenFullLambda166(addPop: MutableState<Boolean>): Boolean {
    return addPop.value
}

private fun detailScreenFullLambda167(
    addPop: MutableState<Boolean>,
    value: Boolean
) {
    addPop.value = value
}

private fun detailScreenFullLambda169(mpreAllowed: MutableState<Boolean>): Boolean {
    return mpreAllowed.value
}

private fun detailScreenFullLambda170(
    mpreAllowed: MutableState<Boolean>,
    value: Boolean
) {
    mpreAllowed.value = value
}

private fun detailScreenFullLambda22(ended: MutableState<Boolean>): Boolean {
    return ended.value
}

private fun detailScreenFullLambda23(
    ended: MutableState<Boolean>,
    value: Boolean
) {
    ended.value = value
}

internal fun detailScreenFullLambda26(meta: MutableState<Meta?>): Meta? {
    return meta.value
}

private fun detailScreenFullLambda27(
    meta: MutableState<Meta?>,
    value: Meta?
) {
    meta.value = value
}

private fun detailScreenFullLambda29(showLoader: MutableState<Boolean>): Boolean {
    return showLoader.value
}

private fun detailScreenFullLambda30(
    showLoader: MutableState<Boolean>,
    value: Boolean
) {
    showLoader.value = value
}

private fun detailScreenFullLambda323Lambda173Lambda172Lambda171(
    hasHole: Boolean,
    it: GraphicsLayerScope
) {
    // Sets the layer's alpha to 0 while TrailerHole.rect is set and hasHole is false. In every
    // other case the layer draws fully opaque.
    it.alpha = (if (com.gallera.stream.TrailerHole.rect != null && !hasHole) 0f else 1f)
}

// Inhalt der Detail-Liste: Kopf, Episoden-Bereich (nur Serien), Besetzung, Hinweise und Ähnliche Titel.
private fun detailScreenFullLambda323Lambda322Lambda321(
    item: Item,
    isMobile: Boolean,
    autoplay: Boolean,
    onBack: () -> Unit,
    playbackStarted: Boolean,
    headerState: MutableState<*>,
    headerState2: MutableState<*>,
    metaState: MutableState<Meta?>,
    scope: CoroutineScope,
    listState: LazyListState,
    headerState3: MutableState<*>,
    headerState4: MutableState<*>,
    headerState5: MutableState<*>,
    lang: String,
    entry: Entry?,
    headerFlag: Boolean,
    headerState6: MutableState<*>,
    headerState7: MutableState<*>,
    seasons: List<*>,
    progress: Pair<*, *>?,
    playRequester: FocusRequester,
    context: Context,
    onPlayEpisode: Function3<*, *, *, *>,
    selSeason: MutableIntState,
    episodesOfSeason: List<*>,
    epMeta: Map<*, *>,
    showEpisodes: Boolean,
    sharedState: MutableState<*>,
    sharedState2: MutableState<*>,
    sharedState3: MutableState<*>,
    headerState8: MutableState<*>,
    headerState9: MutableState<*>,
    count: Int,
    epIndex: MutableIntState,
    headerFlagState: State<*>,
    headerList: List<*>,
    headerList2: List<*>,
    headerList3: List<*>,
    headerList4: List<*>,
    headerList5: List<*>,
    credits: State<Credits?>,
    onOpenPerson: (PersonRef) -> Unit,
    paneProgress: Float,
    firstEpReq: FocusRequester,
    seasonRowState: LazyListState,
    seasonFlags: BooleanArray,
    seasonFlags2: BooleanArray,
    jumpTarget: IntArray,
    jumpSeasonIdx: IntArray,
    paneState: MutableState<*>,
    paneIntState: MutableIntState,
    paneList: List<*>,
    episodeListState: LazyListState,
    paneBase: Int,
    paneIntState2: MutableIntState,
    groupRowState: LazyListState,
    groups: List<*>,
    activeGroup: EpisodeLogic.Group?,
    groupItems: List<*>,
    epReqs: HashMap<Int, FocusRequester>,
    paneIntState3: MutableIntState,
    paneState2: MutableState<*>,
    paneState3: MutableState<*>,
    paneRequester: FocusRequester,
    paneState4: MutableState<*>,
    paneRequester2: FocusRequester,
    paneArray: IntArray,
    castRowState: LazyListState,
    rowKey: String,
    rowUpRequester: FocusRequester,
    similar: State<List<Item>>,
    similarRowState: LazyListState,
    onOpenItem: (Item) -> Unit,
    listScope: LazyListScope
) {
    // The parameters are star-projected, so the casts here and in the pane restore the types the
    // composables need. The casts are unchecked: the caller must pass lists and states of exactly
    // these element types, or a ClassCastException surfaces only where a value is read. Hero and
    // footer are positional items, while the rows that can arrive late carry keys.
    listScope.item {
        @Suppress("UNCHECKED_CAST")
        DetailHero(
            isMobile, autoplay, onBack, playbackStarted, headerState as MutableState<Boolean>,
            headerState2 as MutableState<Boolean>, metaState, scope, listState, headerState3 as MutableState<Boolean>,
            headerState4 as MutableState<Boolean>, headerState5 as MutableState<Boolean>, item, lang, entry, headerFlag,
            headerState6 as MutableState<Boolean>, headerState7 as MutableState<Boolean>, seasons as List<Int>,
            progress as Pair<Int, Int>?, playRequester, context, onPlayEpisode as (String, Long, Episode?) -> Unit,
            paneIntState, episodesOfSeason as List<Episode>, epMeta as Map<Long, ResumeLogic.EpPos>, showEpisodes,
            sharedState as MutableState<String?>, sharedState2 as MutableState<String?>, sharedState3 as MutableState<String?>,
            headerState8 as MutableState<Boolean>, headerState9 as MutableState<Boolean>, count, epIndex,
            headerFlagState as State<List<Variant>>, headerList as List<Variant>, headerList2 as List<String>,
            headerList3 as List<String>, headerList4 as List<String>, headerList5 as List<String>, credits,
        ) { person -> onPersonClick(onOpenPerson, person, item) }
    }
    // Only series get the episode pane; for any other kind the cast follows the hero directly.
    if (item.kind == Kind.SERIES) {
        listScope.item(key = "eppane") {
            @Suppress("UNCHECKED_CAST")
            DetailEpisodePane(
                item, seasons as List<Int>, selSeason, seasonRowState, groups as List<EpisodeLogic.Group>, activeGroup,
                groupItems as List<Episode>, groupRowState, paneRequester, paneIntState, jumpTarget, episodeListState,
                epReqs, epMeta as Map<Long, ResumeLogic.EpPos>, paneList as List<EpMeta>, sharedState as MutableState<String?>,
                sharedState2 as MutableState<String?>, sharedState3 as MutableState<String?>, epIndex,
                onPlayEpisode as (String, Long, Episode?) -> Unit, context,
            )
        }
    }
    // The credits are read once, so the emptiness check and the cast row see the same value. The
    // row is added only when the cast is non-empty.
    val credits1 = credits.value
    if (credits1 != null && credits1.cast.isNotEmpty()) {
        listScope.item(key = "cast") {
            DetailCastRow(credits1, castRowState, rowKey, rowUpRequester, item, onOpenPerson)
        }
    }
    // The error note shows only when credits are missing although meta has a positive TMDB id and
    // CreditsRepo recorded an error. Without an id nothing is shown.
    if (credits.value == null) {
        val meta = detailScreenFullLambda26(metaState)
        if ((meta?.tmdbId ?: 0) > 0 && CreditsRepo.lastError != null) {
            listScope.item(key = "cerr") {
                DetailCreditsError()
            }
        }
    }
    // The similar row is added only once the list is non-empty, under a stable key.
    if (similarOf(similar).isNotEmpty()) {
        listScope.item(key = "similar") {
            DetailSimilarRow(similarRowState, rowKey, rowUpRequester, item, onOpenItem, similar)
        }
    }
    // The attribution footer is added whenever MetaRepo.enabled() is true.
    if (MetaRepo.enabled()) {
        listScope.item {
            DetailMetaFooter()
        }
    }
}

// Hero item of the detail list: kind and quality, title, meta line, overview
// with its expand toggle, play and library buttons, source, quality and
// language pickers, and the director row.
@Composable
private fun LazyItemScope.DetailHero(
    compact: Boolean,
    immersive: Boolean,
    onReveal: () -> Unit,
    showActions: Boolean,
    overviewOverflows: MutableState<Boolean>,
    overviewExpanded: MutableState<Boolean>,
    meta: MutableState<Meta?>,
    scope: CoroutineScope,
    listState: LazyListState,
    readMoreFocused: MutableState<Boolean>,
    buttonsFocused: MutableState<Boolean>,
    heroFocused: MutableState<Boolean>,
    item: Item,
    playUrl: String?,
    entry: Entry?,
    showSeriesPickers: Boolean,
    metaDone: MutableState<Boolean>,
    trailerPaused: MutableState<Boolean>,
    seasons: List<Int>,
    resumeEpisode: Pair<Int, Int>?,
    playFocus: FocusRequester,
    context: Context,
    onPlay: (String, Long, Episode?) -> Unit,
    seasonIndex: MutableIntState,
    seasonEpisodes: List<Episode>,
    positions: Map<Long, ResumeLogic.EpPos>,
    hasTrailer: Boolean,
    qualityPick: MutableState<String?>,
    languagePick: MutableState<String?>,
    sourcePick: MutableState<String?>,
    trailerChoiceOpen: MutableState<Boolean>,
    trailerDialogOpen: MutableState<Boolean>,
    season: Int,
    watchedVersion: MutableIntState,
    movieSources: State<List<Variant>>,
    variants: List<Variant>,
    movieQualities: List<String>,
    seriesQualities: List<String>,
    languages: List<String>,
    seriesSources: List<String>,
    credits: State<Credits?>,
    onPerson: (Person) -> Unit
) {
    // The minimum height is dpx(560), or dpx(400) when compact, and an immersive hero fills the
    // parent's height. The handler reacts to key-down only. Back first collapses an expanded
    // overview and consumes the key. Down while actions are hidden reveals them. Up from the
    // button row, unless the read-more pill holds focus, animates the page to the top but returns
    // false so focus still moves. heroFocused tracks focus anywhere inside the hero.
    val rootModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = dpx(if (compact) 400 else 560))
        .then(if (immersive) Modifier.fillParentMaxHeight() else Modifier)
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            when {
                event.key == Key.Back && overviewExpanded.value -> {
                    overviewExpanded.value = false
                    true
                }
                event.key == Key.DirectionDown && !showActions -> {
                    onReveal()
                    true
                }
                event.key == Key.DirectionUp && buttonsFocused.value && !readMoreFocused.value -> {
                    scope.launch { listState.animateScrollToItem(0) }
                    false
                }
                else -> false
            }
        }
        .onFocusChanged { heroFocused.value = it.hasFocus }
    Box(rootModifier) {
        // The text column sits at the bottom of the hero; only a compact hero without actions puts
        // it at the top. Its width is capped at dpx(980).
        Column(
            Modifier
                .align(if (compact && !showActions) Alignment.TopStart else Alignment.BottomStart)
                .widthIn(max = dpx(980))
                .padding(bottom = dpx(18)),
            verticalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            if (!immersive) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(dpx(14)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Kicker(kindLabel(item.kind), false)
                    val quality = qualityOf(item)
                    if (quality != null) QualityBadge(quality)
                }
            }
            if (!immersive) {
                Text(
                    item.title,
                    color = Tok.textHi,
                    fontSize = spx(84),
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-1.5).sp,
                    lineHeight = spx(84),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            if (!immersive) {
                HeroMetaLine(item, meta.value, false)
            }
            if (showActions && item.kind != Kind.LIVE && !DemoMode.active && !immersive) {
                // The probe line needs visible actions, a non-live item outside demo mode, and a
                // play URL.
                if (playUrl != null) ProbeLine(playUrl)
            }
            // A progress bar shows for a non-series item with an unfinished entry of known
            // duration, filled to pos/dur clamped to 0..1. Minutes left are whole minutes, rounded
            // down and at least 1. With dur 5,400,000 ms and pos 5,370,000 ms, 30,000 ms are left;
            // that divides to 0 and shows as "1 min left".
            if (!immersive && item.kind != Kind.SERIES && entry != null && entry.dur > 0L &&
                !ResumeLogic.finished(entry.pos, entry.dur)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(dpx(10)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .width(dpx(180))
                            .height(4.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color(0x40FFFFFF))
                    ) {
                        Box(
                            Modifier
                                .fillMaxWidth((entry.pos.toFloat() / entry.dur).coerceIn(0f, 1f))
                                .fillMaxHeight()
                                .background(accent2)
                        )
                    }
                    val minutesLeft = (entry.dur - entry.pos) / 60000L
                    Text("${minutesLeft.coerceAtLeast(1L)} min left", color = muted, fontSize = spx(14))
                }
            }
            if (!immersive) {
                // Skeleton lines show only while no overview exists and the extended load has not
                // finished. Once metaDone is set, a missing overview gives way to a fallback
                // message.
                if (meta.value?.overview == null && !metaDone.value) {
                    val shimmer = shimmerColor()
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        SkeletonBox(Modifier.fillMaxWidth(0.92f).height(16.dp), shimmer)
                        SkeletonBox(Modifier.fillMaxWidth(0.86f).height(16.dp), shimmer)
                        SkeletonBox(Modifier.fillMaxWidth(0.6f).height(16.dp), shimmer)
                    }
                } else {
                    // hasOverview separates real text from the fallback messages, and only the
                    // fallback is marked skipTranslation. Which fallback shows depends on whether
                    // MetaRepo can be used for the item.
                    val hasOverview = meta.value?.overview != null
                    val overview = meta.value?.overview
                        ?: if (MetaRepo.usable(item)) {
                            "No description found."
                        } else {
                            "Tip: enter your own TMDB key under Settings > API keys to see the description, cover and ratings here."
                        }
                    // Short overviews are shown in full once the actions are visible.
                    val maxLines = when {
                        // The 800-character test counts the real overview only. The fallback
                        // counts as length 0, so it gets unlimited lines whenever actions are
                        // visible. A 1,200-character overview is cut to 4 lines with actions
                        // showing, or to 8 without.
                        overviewExpanded.value -> Int.MAX_VALUE
                        showActions && (meta.value?.overview?.length ?: 0) <= 800 -> Int.MAX_VALUE
                        showActions -> 4
                        else -> 8
                    }
                    // Overflow is recorded only while collapsed. After expanding,
                    // overviewOverflows keeps the collapsed layout's value, and the pill stays
                    // visible as "Less".
                    Text(
                        overview,
                        color = Tok.textMid,
                        fontSize = spx(17),
                        lineHeight = spx(25),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = maxLines,
                        onTextLayout = {
                            if (!overviewExpanded.value) overviewOverflows.value = it.hasVisualOverflow
                        },
                        skipTranslation = !hasOverview
                    )
                }
                // The pill needs visible actions plus either an expanded text, or a collapsed one
                // that overflows and has over 800 characters. Shorter texts are shown in full by
                // the line rule above, so they never get the pill.
                if (showActions && (overviewOverflows.value || overviewExpanded.value) &&
                    (overviewExpanded.value || (meta.value?.overview?.length ?: 0) > 800)
                ) {
                    DetailPill(
                        if (overviewExpanded.value) "Less" else "Read more",
                        Modifier.onFocusChanged { readMoreFocused.value = it.isFocused },
                        icon = if (overviewExpanded.value) AIcon.Up else AIcon.Down
                    ) {
                        overviewExpanded.value = !overviewExpanded.value
                    }
                }
            }
            if (showActions) {
                Spacer(Modifier.height(4.dp))
                Column(
                    Modifier
                        .offset(x = (-8).dp)
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(dpx(12))
                ) {
                    // buttonsFocused covers the whole first button row; the hero's Up handler
                    // reads it.
                    Row(
                        Modifier.onFocusChanged { buttonsFocused.value = it.hasFocus },
                        horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                        verticalAlignment = Alignment.Top
                    ) {
                        if (immersive) {
                            HeroButton(
                                if (trailerPaused.value) "Resume trailer" else "Stop trailer",
                                if (trailerPaused.value) AIcon.Play else AIcon.Close,
                                false,
                                Modifier,
                                44
                            ) {
                                trailerPaused.value = !trailerPaused.value
                            }
                        }
                        // With a watch entry, the row offers resume and a restart. Without one it
                        // offers Play, or Play again for a finished movie. In each case the
                        // primary button carries playFocus, which the page's focus effects target.
                        if (entry != null) {
                            val singleSeason = seasons.size <= 1
                            // For a movie at pos 1,530,000 ms the label reads "Resume · 25 min",
                            // with minutes rounded down. A series resuming season 3, episode 7
                            // reads "Resume · S3 · Episode 7", or "Continue with S3 · Episode 7"
                            // when entry.next is set. The season part is dropped when the series
                            // has one season.
                            val resumeLabel = when {
                                item.kind != Kind.SERIES -> "Resume \u00b7 ${entry.pos / 60000L} min"
                                resumeEpisode == null -> "Resume"
                                else -> {
                                    val (resumeSeason, resumeNumber) = resumeEpisode
                                    val where = if (singleSeason) {
                                        "Episode $resumeNumber"
                                    } else {
                                        "S$resumeSeason \u00b7 Episode $resumeNumber"
                                    }
                                    if (entry.next) "Continue with $where" else "Resume \u00b7 $where"
                                }
                            }
                            HeroButton(resumeLabel, AIcon.Play, true, Modifier.focusRequester(playFocus), 44) {
                                // Resume plays the saved episode (or the movie's playUrl) at the
                                // stored position. The other play buttons use playUrl when present
                                // and the episode at seasonIndex.
                                val resumeEp = if (item.kind == Kind.SERIES) {
                                    resumeEpisode?.let { (s, n) -> item.episodes.firstOrNull { it.season == s && it.num == n } }
                                } else {
                                    null
                                }
                                // A series whose resume pair no longer matches an episode falls
                                // back to item.url. The start position is entry.pos in every
                                // branch.
                                val resumeUrl = when {
                                    resumeEp != null ->
                                        pickVariant(resumeEp, qualityPick.value, languagePick.value, sourcePick.value).url
                                    item.kind == Kind.SERIES -> item.url
                                    else -> playUrl ?: item.url
                                }
                                onPlay(resumeUrl, entry.pos, resumeEp)
                            }
                            // Plays playUrl from 0 and passes the episode at the shared episode
                            // index of the selected season, or null when that index is outside the
                            // list.
                            HeroButton("From start", AIcon.Rewind, false, Modifier, 44) {
                                onPlay(playUrl ?: item.url, 0L, seasonEpisodes.getOrNull(seasonIndex.intValue))
                            }
                        } else {
                            // Play again depends on the movie's position under ResumeLogic.key(0,
                            // 0), the same key the watched button below marks.
                            val playAgain = item.kind == Kind.MOVIE &&
                                positions[ResumeLogic.key(0, 0)]?.done == true
                            HeroButton(
                                if (playAgain) "Play again" else "Play",
                                if (playAgain) AIcon.Rewind else AIcon.Play,
                                true,
                                Modifier.focusRequester(playFocus),
                                44
                            ) {
                                onPlay(playUrl ?: item.url, 0L, seasonEpisodes.getOrNull(seasonIndex.intValue))
                            }
                        }
                    }
                    if (!immersive) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Labels and icons read Library on each composition, and the toggles
                            // write through Library with the context.
                            val inWatchlist = Library.isWatch(item.id)
                            HeroButton(
                                if (inWatchlist) "In my list" else "My list",
                                if (inWatchlist) AIcon.Check else AIcon.Plus,
                                false,
                                Modifier,
                                44
                            ) {
                                Library.toggleWatch(context, item.id)
                            }
                            val favorite = Library.isFav(item.id)
                            HeroButton(
                                if (favorite) "Favorite" else "Add to favorites",
                                if (favorite) AIcon.HeartFilled else AIcon.Heart,
                                false,
                                Modifier,
                                44
                            ) {
                                Library.toggleFav(context, item.id)
                            }
                            // The toggle flips trailerDismissed. DetailScreenFull feeds that into
                            // trailerPlaying, so the preview stays composed but is told not to
                            // play.
                            if (hasTrailer) {
                                HeroButton(
                                    if (trailerPaused.value) "Resume trailer" else "Stop trailer",
                                    if (trailerPaused.value) AIcon.Play else AIcon.Close,
                                    false,
                                    Modifier,
                                    44
                                ) {
                                    trailerPaused.value = !trailerPaused.value
                                }
                            }
                            // The choice popup opens only when meta has a trailer key. "Play in
                            // app" opens TrailerDialog; the other option starts an ACTION_VIEW
                            // intent for the key's YouTube watch page. runCatching swallows the
                            // exception when no app can take the intent.
                            HeroButton("Trailer", AIcon.Play, false, Modifier, 44) {
                                if (meta.value?.trailerKey != null) trailerChoiceOpen.value = true
                            }
                            if (trailerChoiceOpen.value) {
                                OptionPopup(
                                    listOf("Play in app", "Open with YouTube"),
                                    -1,
                                    { trailerChoiceOpen.value = false }
                                ) { index: Int ->
                                    trailerChoiceOpen.value = false
                                    if (index == 0) {
                                        trailerDialogOpen.value = true
                                    } else {
                                        meta.value?.trailerKey?.let { key ->
                                            runCatching {
                                                context.startActivity(
                                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$key"))
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            if (trailerDialogOpen.value) {
                                // The dialog's second callback opens the same YouTube page in an
                                // outside app.
                                TrailerDialog(meta.value?.trailerKey.orEmpty(), { trailerDialogOpen.value = false }) {
                                    meta.value?.trailerKey?.let { key ->
                                        runCatching {
                                            context.startActivity(
                                                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$key"))
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            )
                                        }
                                    }
                                }
                            }
                            HeroButton("External", AIcon.External, false, Modifier, 44) {
                                runCatching {
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW)
                                            .setDataAndType(Uri.parse(playUrl ?: item.url), "video/*")
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    )
                                }
                            }
                            if (playUrl != null) VodDownloadButton(item, playUrl, 44)
                            // The season download and the episode picker resolve each episode's
                            // URL with the quality, language and source picks current when they
                            // call the lambda.
                            if (item.kind == Kind.SERIES && seasonEpisodes.isNotEmpty()) {
                                SeasonDownloadButton(
                                    item,
                                    seasonEpisodes,
                                    { episode: Episode ->
                                        pickVariant(episode, qualityPick.value, languagePick.value, sourcePick.value).url
                                    },
                                    44
                                )
                            }
                        }
                    }
                    if (!immersive) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                            verticalAlignment = Alignment.Top
                        ) {
                            if (item.kind == Kind.SERIES && seasonEpisodes.isNotEmpty()) {
                                EpisodePickButton(
                                    item,
                                    seasonEpisodes,
                                    { episode: Episode ->
                                        pickVariant(episode, qualityPick.value, languagePick.value, sourcePick.value).url
                                    },
                                    44
                                )
                            }
                            // A season counts as done only when it has episodes and every one of
                            // them is marked done; the series test works the same over all
                            // episodes. With several seasons a dialog offers both actions, and
                            // with one season the button toggles the season directly. Each action
                            // marks the opposite of the current state.
                            if (item.kind == Kind.SERIES) {
                                val seasonKeys = seasonEpisodes.map { ResumeLogic.key(it.season, it.num) }
                                val seasonDone = seasonKeys.isNotEmpty() &&
                                    seasonKeys.all { positions[it]?.done == true }
                                val seriesKeys = item.episodes.map { ResumeLogic.key(it.season, it.num) }
                                val seriesDone = seriesKeys.isNotEmpty() &&
                                    seriesKeys.all { positions[it]?.done == true }
                                if (seasons.size > 1) {
                                    val watchedOpen = remember { mutableStateOf(false) }
                                    HeroButton("Watched", AIcon.Check, false, Modifier, 44) {
                                        watchedOpen.value = true
                                    }
                                    if (watchedOpen.value) {
                                        WatchedChoiceDialog(
                                            if (seasonDone) "Reset season" else "Season watched",
                                            if (seriesDone) "Reset series" else "Series watched",
                                            {
                                                EpProgress.mark(context, item.id, seasonKeys, !seasonDone)
                                                // Every mark here is followed by a watchedVersion
                                                // bump; keep the two paired so the done state shown
                                                // on screen follows the change.
                                                watchedVersion.intValue++
                                                watchedOpen.value = false
                                            },
                                            {
                                                EpProgress.mark(context, item.id, seriesKeys, !seriesDone)
                                                watchedVersion.intValue++
                                                watchedOpen.value = false
                                            }
                                        ) {
                                            watchedOpen.value = false
                                        }
                                    }
                                } else {
                                    HeroButton(
                                        if (seasonDone) "Reset season" else "Season watched",
                                        if (seasonDone) AIcon.Rewind else AIcon.Check,
                                        false,
                                        Modifier,
                                        44
                                    ) {
                                        EpProgress.mark(context, item.id, seasonKeys, !seasonDone)
                                        watchedVersion.intValue++
                                    }
                                }
                            } else if (item.kind == Kind.MOVIE) {
                                // Movies keep their watched mark under ResumeLogic.key(0, 0).
                                val key = ResumeLogic.key(0, 0)
                                val movieDone = positions[key]?.done == true
                                HeroButton(
                                    if (movieDone) "Mark as unwatched" else "Mark as watched",
                                    if (movieDone) AIcon.Rewind else AIcon.Check,
                                    false,
                                    Modifier,
                                    44
                                ) {
                                    EpProgress.mark(context, item.id, listOf(key), !movieDone)
                                    watchedVersion.intValue++
                                }
                            }
                            // The remove button shows only while History.ids contains the item.
                            if (History.ids.contains(item.id)) {
                                HeroButton("Remove from \u201cRecently watched\u201d", AIcon.Close, false, Modifier, 44) {
                                    History.remove(context, item.id)
                                }
                            }
                        }
                    }
                }
                // The source row appears only for a movie with more than one alternative.
                if (!immersive && item.kind == Kind.MOVIE && movieSources.value.size > 1) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Options start with "Automatic", so index 0 clears the pick, and a stored
                        // label no longer offered falls back to index 0 through coerceAtLeast.
                        // onSubtitleSelected writes the source state, and saveSelection stores
                        // quality, language and source together.
                        val sourceOptions = listOf("Automatic") + variants.map { it.label }
                        DropdownPill(
                            "Source",
                            sourcePick.value ?: "Automatic",
                            sourceOptions,
                            sourceOptions.indexOf(sourcePick.value).coerceAtLeast(0),
                            sourcePick.value != null
                        ) { index: Int -> onSubtitleSelected(sourceOptions, sourcePick, context, item, languagePick, qualityPick, index) }
                        // The quality dropdown needs at least two qualities among the alternatives
                        // and hides once a source is picked.
                        if (movieQualities.size > 1 && sourcePick.value == null) {
                            val qualityOptions = listOf("Automatic (suits this device)") + movieQualities
                            DropdownPill(
                                "Quality",
                                qualityPick.value ?: "Automatic",
                                qualityOptions,
                                qualityOptions.indexOf(qualityPick.value).coerceAtLeast(0),
                                qualityPick.value != null
                            ) { index: Int -> onVideoOptionSelected(qualityOptions, qualityPick, context, item, languagePick, sourcePick, index) }
                        }
                        Text(
                            "${movieSources.value.size} sources \u00b7 switches automatically if one fails",
                            color = muted,
                            fontSize = 13.sp
                        )
                    }
                }
                // The warning follows DeadLinks' record for the item's own url. Its wording
                // depends on whether alternatives exist.
                if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
                    IconLabel(
                        AIcon.Warning,
                        if (movieSources.value.size > 1) {
                            "This source was unreachable last time \u2013 another one will be used."
                        } else {
                            "This source was unreachable last time."
                        },
                        DS.gold,
                        14.sp,
                        iconSize = 16.dp,
                        maxLines = 3
                    )
                }
                // These pickers appear only for multi-variant series, and each dropdown only with
                // two or more choices. Picks are stored per item through VariantPref, so they
                // apply to every episode.
                if (!immersive && showSeriesPickers) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (seriesQualities.size > 1) {
                            val qualityOptions = listOf("Automatic (suits this device)") + seriesQualities
                            DropdownPill(
                                "Quality",
                                qualityPick.value ?: "Automatic",
                                qualityOptions,
                                qualityOptions.indexOf(qualityPick.value).coerceAtLeast(0),
                                qualityPick.value != null
                            ) { index: Int -> onVideoOptionSelected(qualityOptions, qualityPick, context, item, languagePick, sourcePick, index) }
                        }
                        if (languages.size > 1) {
                            val languageOptions = listOf("Automatic") + languages
                            DropdownPill(
                                "Language",
                                languagePick.value ?: "Automatic",
                                languageOptions,
                                languageOptions.indexOf(languagePick.value).coerceAtLeast(0),
                                languagePick.value != null
                            ) { index: Int -> onAudioOptionSelected(languageOptions, languagePick, context, item, qualityPick, sourcePick, index) }
                        }
                        if (seriesSources.size > 1) {
                            val sourceOptions = listOf("Automatic") + seriesSources
                            DropdownPill(
                                "Source",
                                sourcePick.value ?: "Automatic",
                                sourceOptions,
                                sourceOptions.indexOf(sourcePick.value).coerceAtLeast(0),
                                sourcePick.value != null
                            ) { index: Int -> onSubtitleOptionSelected(sourceOptions, sourcePick, context, item, languagePick, qualityPick, index) }
                        }
                        Text("applies to all episodes", color = muted, fontSize = 13.sp)
                    }
                }
                // Shows up to three directors, each as a pill that opens the person through
                // onPerson. The row is absent when credits are missing or list no directors.
                val directors = credits.value?.directors?.takeIf { it.isNotEmpty() }
                if (directors != null && !immersive) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Director", color = muted, fontSize = 14.sp)
                        directors.take(3).forEach { person ->
                            DetailPill(person.name) { onPerson(person) }
                        }
                    }
                }
            }
        }
    }
}

private fun onPlayButtonFocusChanged(buttonFocused: MutableState<Boolean>, focusState: FocusState) {
    // hasFocus is true when the button or any of its children holds focus.
    setButtonFocused(buttonFocused, focusState.hasFocus)
}

private fun onPlotTextLayout(
    textExpanded: MutableState<Boolean>,
    overflowing: MutableState<Boolean>,
    result: TextLayoutResult,
) {
    // Overflow is only measured while the text is collapsed.
    if (!isTextExpanded(textExpanded)) {
        setOverflowing(overflowing, result.hasVisualOverflow)
    }
}

private fun onPlotFocusChanged(rowFocused: MutableState<Boolean>, focusState: FocusState) {
    // isFocused, unlike hasFocus, is true only for the node itself.
    setRowFocused(rowFocused, focusState.isFocused)
}

private fun onPlotClick(textExpanded: MutableState<Boolean>) {
    setTextExpanded(textExpanded, !isTextExpanded(textExpanded))
}

private fun onActionsFocusChanged(focused: MutableState<Boolean>, focusState: FocusState) {
    setFocused(focused, focusState.hasFocus)
}

private fun onEpisodeSynopsisClick(synopsisOpen: MutableState<Boolean>) {
    setSynopsisOpen(synopsisOpen, !isSynopsisOpen(synopsisOpen))
}

/**
 * WatchStore.target resolves the entry to a pair whose second part is played as the URL and whose
 * first part as the title, starting at the stored position.
 */
private fun onResumeClick(context: Context, item: Item, entry: Entry, play: (String, String, Long) -> Unit) {
    val target = WatchStore.target(context, item, entry)
    play(target.second, target.first, entry.pos)
}

/**
 * The title suffix uses the selected season and the first episode of the given list, or 1 when the
 * list is empty: season 2 with a list starting at episode 5 gives "Title S2E5". Movies get the
 * bare title. A null URL plays nothing, and playback starts at 0.
 */
internal fun onPlayPrimary(
    url: String?,
    play: (String, String, Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    if (url != null) {
        val title = item.title
        val suffix = if (item.kind == Kind.SERIES) {
            " S${currentSeason(season)}E${episodes.firstOrNull()?.num ?: 1}"
        } else {
            ""
        }
        play(url, title + suffix, 0L)
    }
}

/**
 * Builds the same title and start position as onPlayPrimary.
 */
internal fun onPlaySecondary(
    url: String?,
    play: (String, String, Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    if (url != null) {
        val title = item.title
        val suffix = if (item.kind == Kind.SERIES) {
            " S${currentSeason(season)}E${episodes.firstOrNull()?.num ?: 1}"
        } else {
            ""
        }
        play(url, title + suffix, 0L)
    }
}

private fun onToggleWatchlist(context: Context, item: Item) {
    Library.toggleWatch(context, item.id)
}

private fun onToggleFavorite(context: Context, item: Item) {
    Library.toggleFav(context, item.id)
}

private fun onSynopsisClick(synopsisOpen: MutableState<Boolean>) {
    setSynopsisOpen(synopsisOpen, !isSynopsisOpen(synopsisOpen))
}

private fun onTrailerClick(
    context: Context,
    item: Item,
    meta: MutableState<Meta?>,
    trailerDialogOpen: MutableState<Boolean>,
) {
    if (General.trailerPreview) {
        openTrailer(context, loadedMeta(meta)?.trailerKey, item.title)
    } else {
        setTrailerDialogOpen(trailerDialogOpen, true)
    }
}

private fun onTrailerDialogDismiss(trailerDialogOpen: MutableState<Boolean>) {
    setTrailerDialogOpen(trailerDialogOpen, false)
}

private fun onTrailerOptionSelected(
    context: Context,
    item: Item,
    trailerDialogOpen: MutableState<Boolean>,
    qualityDialogOpen: MutableState<Boolean>,
    meta: MutableState<Meta?>,
    index: Int,
) {
    setTrailerDialogOpen(trailerDialogOpen, false)
    if (index == 0) {
        setQualityDialogOpen(qualityDialogOpen, true)
    } else {
        openTrailer(context, loadedMeta(meta)?.trailerKey, item.title)
    }
}

private fun onQualityDialogDismiss(qualityDialogOpen: MutableState<Boolean>) {
    setQualityDialogOpen(qualityDialogOpen, false)
}

private fun onOpenTrailer(context: Context, item: Item, meta: MutableState<Meta?>) {
    openTrailer(context, loadedMeta(meta)?.trailerKey, item.title)
}

private fun onOpenExternal(url: String?, context: Context, item: Item) {
    if (url != null) {
        openExternal(context, url, item.title)
    }
}

/**
 * The parameter order is (audio, video, subtitle), while pickVariant takes video first, so callers
 * must pass the states in this function's order.
 */
private fun episodeUrl(
    index: Int,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    episode: Episode,
): String = pickVariant(episode, videoChoice.value, audioChoice.value, subtitleChoice.value, index).url

// Drops the continue-watching entry when the marked episodes include the one it points to
// (or always, for non-series items).
private fun dropResume(
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    item: Item,
    context: Context,
    episodeIds: Collection<Long>,
) {
    // With continueKey (2, 5), a series entry is dropped only if episodeIds holds
    // ResumeLogic.key(2, 5). A null continueKey gives a null key that matches nothing, so a series
    // entry then stays. No entry means nothing to drop.
    if (entry != null) {
        val key = if (continueKey != null) ResumeLogic.key(continueKey.first, continueKey.second) else null
        if (item.kind != Kind.SERIES || key in episodeIds) {
            WatchStore.remove(context, item.id)
        }
    }
}

private fun seriesEpisodeUrl(
    index: Int,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    episode: Episode,
): String = pickVariant(episode, videoChoice.value, audioChoice.value, subtitleChoice.value, index).url

private fun isConfirmOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setConfirmOpen(state: MutableState<Boolean>, open: Boolean) {
    state.value = open
}

private fun onConfirmOpen(confirmOpen: MutableState<Boolean>) {
    setConfirmOpen(confirmOpen, true)
}

/**
 * The marks are written first, then the dialog closes.
 */
private fun onConfirmSeason(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
    confirmOpen: MutableState<Boolean>,
) {
    toggleSeason(context, item, episodeIds, watched, entry, continueKey, progressTick)
    setConfirmOpen(confirmOpen, false)
}

private fun onConfirmAll(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
    confirmOpen: MutableState<Boolean>,
) {
    toggleAll(context, item, episodeIds, watched, entry, continueKey, progressTick)
    setConfirmOpen(confirmOpen, false)
}

private fun onConfirmDismiss(confirmOpen: MutableState<Boolean>) {
    setConfirmOpen(confirmOpen, false)
}

private fun onSeasonToggle(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    toggleSeason(context, item, episodeIds, watched, entry, continueKey, progressTick)
}

private fun onEpisodeToggle(
    context: Context,
    item: Item,
    episodeId: Long,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    // watched is the episode's current state, and the mark written is its opposite. Only when
    // marking it watched can the resume entry be dropped, since the entry may point at this
    // episode. The tick is bumped last, so position maps keyed on it reload with the new mark.
    EpProgress.mark(context, item.id, listOf(episodeId), !watched)
    if (!watched) {
        dropResume(entry, continueKey, item, context, listOf(episodeId))
    }
    setProgressTick(progressTick, getProgressTick(progressTick) + 1)
}

private fun onRemoveHistory(context: Context, item: Item) {
    History.remove(context, item.id)
}

private fun toggleAll(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    // toggleAll and toggleSeason work alike. They mark every id as the opposite of watched, drop a
    // resume entry that points into the ids when marking as watched, then bump progressTick.
    EpProgress.mark(context, item.id, episodeIds, !watched)
    if (!watched) {
        dropResume(entry, continueKey, item, context, episodeIds)
    }
    setProgressTick(progressTick, getProgressTick(progressTick) + 1)
}

private fun toggleSeason(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    EpProgress.mark(context, item.id, episodeIds, !watched)
    if (!watched) {
        dropResume(entry, continueKey, item, context, episodeIds)
    }
    setProgressTick(progressTick, getProgressTick(progressTick) + 1)
}

// In the selection handlers below, index 0 clears the choice.
internal fun onSubtitleSelected(
    options: List<String>,
    subtitleChoice: MutableState<String?>,
    context: Context,
    item: Item,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    index: Int,
) {
    // With options ["Automatic", "DE", "EN"], index 2 stores "EN" and index 0 stores null, which
    // the dropdowns show as "Automatic". Each pick is saved at once together with the other two
    // choices.
    setSubtitleChoice(subtitleChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

internal fun onAudioSelected(
    options: List<String>,
    audioChoice: MutableState<String?>,
    context: Context,
    item: Item,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    index: Int,
) {
    setAudioChoice(audioChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

internal fun onAudioOptionSelected(
    options: List<String>,
    audioChoice: MutableState<String?>,
    context: Context,
    item: Item,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    index: Int,
) {
    setAudioChoice(audioChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

internal fun onVideoOptionSelected(
    options: List<String>,
    videoChoice: MutableState<String?>,
    context: Context,
    item: Item,
    audioChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    index: Int,
) {
    setVideoChoice(videoChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

internal fun onSubtitleOptionSelected(
    options: List<String>,
    subtitleChoice: MutableState<String?>,
    context: Context,
    item: Item,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    index: Int,
) {
    setSubtitleChoice(subtitleChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

/**
 * The PersonRef carries this item's id next to the person's id, name and photo.
 */
private fun onPersonClick(onPerson: (PersonRef) -> Unit, person: Person, item: Item) {
    onPerson(PersonRef(person.id, person.name, person.photo, item.id))
}

private fun toggleExpanded(s: MutableState<Boolean>) {
    setExpanded(s, !isExpanded(s))
}

private fun LazyListScope.groupItems(
    groups: List<EpisodeLogic.Group>,
    selected: Int,
    requester: FocusRequester,
    fromState: MutableIntState,
    from: IntArray,
) {
    // Emits one chip per group; only the chip at selected holds the row's focus requester.
    itemsIndexed(groups) { index, group ->
        GroupChip(index, group, selected, requester, fromState, from)
    }
}

// The jump field only keeps digits, at most four of them.
private fun onJumpTextChange(state: MutableState<String>, s: String) {
    // "S1x234" becomes "1234", and "12345" becomes "1234".
    setYearText(state, s.filter { it.isDigit() }.take(4))
}

/**
 * Keyboard and button submissions share one path through detailScreenFullDoJump. Because arguments
 * pass by position, from lands in target and jumpTo in seasonAt.
 */
internal fun jumpFromKeyboard(
    item: Item, context: Context, from: IntArray, jumpTo: IntArray, episodes: List<Episode>,
    jumpText: MutableState<String>, jumpOpen: MutableState<Boolean>, seasonState: MutableIntState,
    jumpStatus: MutableState<Boolean>, groupState: MutableIntState, focusState: MutableIntState,
) {
    detailScreenFullDoJump(item, context, from, jumpTo, episodes, jumpText, jumpOpen, seasonState, jumpStatus, groupState, focusState)
}

internal fun jumpFromButton(
    item: Item, context: Context, from: IntArray, jumpTo: IntArray, episodes: List<Episode>,
    jumpText: MutableState<String>, jumpOpen: MutableState<Boolean>, seasonState: MutableIntState,
    jumpStatus: MutableState<Boolean>, groupState: MutableIntState, focusState: MutableIntState,
) {
    detailScreenFullDoJump(item, context, from, jumpTo, episodes, jumpText, jumpOpen, seasonState, jumpStatus, groupState, focusState)
}

/**
 * Closes the jump field and clears its text, so the next opening starts empty.
 */
private fun closeJump(expanded: MutableState<Boolean>, jumpText: MutableState<String>) {
    setExpanded(expanded, false)
    setYearText(jumpText, "")
}

private fun LazyListScope.episodeItems(
    episodes: List<Episode>,
    group: EpisodeLogic.Group,
    progress: Map<String, Long>,
    tmdbEpisodes: List<EpMeta>,
    focusIndex: Int,
    jumpTo: IntArray,
    fromState: MutableIntState,
    seasons: List<Int>,
    seasonState: MutableIntState,
    slideBack: BooleanArray,
    slideForward: BooleanArray,
    scope: CoroutineScope,
    listState: LazyListState,
    seasonListState: LazyListState,
    from: IntArray,
    groupState: MutableIntState,
    context: Context,
    item: Item,
    resume: Pair<String, Long>?,
    focusedState: MutableIntState,
    onPlay: (Episode, Variant, Int) -> Unit,
    groups: List<EpisodeLogic.Group>,
    groupIndex: Int,
    quality: MutableState<String>,
    audio: MutableState<String>,
    subtitle: MutableState<String>,
    variantCache: HashMap<String, Variant>,
    jumpPending: MutableState<Boolean>,
    episodeRequester: FocusRequester,
    seasonRequester: FocusRequester,
) {
    // Rows are keyed by season, number and position, and the variant is cached under the same key.
    // Once cached, a row keeps its variant for as long as the cache holds that key. Positions are
    // read from EpProgress for each row. The hold action marks the opposite of the row's done
    // state.
    itemsIndexed(episodes, key = { index, episode -> episodeKey(index, episode) }) { index, episode ->
        // One variant per row, picked once with the current quality, audio and subtitle choices.
        val variant = variantCache.getOrPut(episodeKey(index, episode)) { pick(index, quality, audio, subtitle, episode) }
        val key = ResumeLogic.key(episode.season, episode.num)
        val pos = EpProgress.of(context, item.id)[key]
        EpisodeRow(
            episode, metaOf(group, tmdbEpisodes, episode), variant, pos,
            if (index == focusIndex) Modifier.focusRequester(episodeRequester) else Modifier,
            onFocus = { setFrom(focusedState, index) },
            onFavKey = { EpProgress.mark(context, item.id, listOf(key), pos?.done != true) },
        ) { onPlay(episode, variant, index) }
    }
}

// Unique per list position, since the same season/number may appear more than once.
private fun episodeKey(index: Int, episode: Episode) = "e${episode.season}_${episode.num}_$index"

@Composable
internal fun LazyItemScope.DetailCastRow(
    credits: Credits,
    listState: LazyListState,
    focusId: String?,
    castFr: FocusRequester,
    item: Item,
    onOpenPerson: (PersonRef) -> Unit,
) {
    // A saved "c:" focus key picks the cast member to refocus; the rest of the key must parse as
    // an Int, or no member is picked. Before a person opens, the key is stored in DetailFocus.last
    // so DetailScreenFull can restore focus on return.
    CastRow(
        credits.cast,
        listState,
        if (focusId != null && focusId.startsWith("c:")) focusId.drop(2).toIntOrNull() else null,
        castFr,
    ) { p: Person ->
        DetailFocus.last[item.id] = "c:${p.id}"
        onOpenPerson(PersonRef(p.id, p.name, p.photo, item.id))
    }
}

@Composable
internal fun LazyItemScope.DetailSimilarRow(
    listState: LazyListState,
    focusId: String?,
    simFr: FocusRequester,
    item: Item,
    onOpen: (Item) -> Unit,
    similar: State<List<Item>>,
) {
    // Uses the same scheme with "s:" keys, except that item ids stay strings.
    SimilarRow(
        "Similar titles in your playlist",
        similarOf(similar),
        listState,
        if (focusId != null && focusId.startsWith("s:")) focusId.drop(2) else null,
        simFr,
    ) { s: Item ->
        DetailFocus.last[item.id] = "s:${s.id}"
        onOpen(s)
    }
}

/** The note shown instead of the cast when TMDB could not deliver it: CreditsRepo's last error. */
@Composable
private fun DetailCreditsError() {
    // The error is read again at composition time, so the note renders nothing once the error is
    // cleared.
    val err = CreditsRepo.lastError ?: return
    Text(err, color = muted, fontSize = 15.sp, modifier = Modifier.padding(start = DS.pageX, end = DS.pageX, top = 24.dp))
}

/** TMDB's attribution at the foot of the detail page while metadata comes from TMDB. */
@Composable
private fun DetailMetaFooter() {
    Text("This product uses the TMDB API but is not endorsed or certified by TMDB.", color = muted, fontSize = 13.sp,
        modifier = Modifier.padding(start = DS.pageX, end = DS.pageX, top = 32.dp, bottom = 24.dp))
}

internal fun creditsOf(s: State<Credits>): Credits {
    return s.value
}

internal fun similarOf(s: State<List<Item>>): List<Item> {
    return s.value
}

internal fun selectedSeason(s: MutableIntState): Int = s.intValue

internal fun setSelectedSeason(s: MutableIntState, v: Int) {
    s.value = v
}

internal fun selectedGroup(s: MutableIntState): Int = s.intValue

internal fun setSelectedGroup(s: MutableIntState, v: Int) {
    s.value = v
}

private fun qualityOf(s: MutableState<String>): String = s.value

private fun setQuality(s: MutableState<String>, v: String) {
    s.value = v
}

private fun audioOf(s: MutableState<String>): String = s.value

private fun setAudio(s: MutableState<String>, v: String) {
    s.value = v
}

private fun subtitleOf(s: MutableState<String>): String = s.value

private fun setSubtitle(s: MutableState<String>, v: String) {
    s.value = v
}

private fun itemsOf(s: State<List<Item>>): List<Item> {
    return s.value
}

private fun tmdbSeasonsOf(s: State<List<EpisodeLogic.TmdbSeason>>): List<EpisodeLogic.TmdbSeason> {
    return s.value
}

private fun fromOf(s: MutableIntState): Int = s.intValue

internal fun setFrom(s: MutableIntState, v: Int) {
    s.value = v
}

// Looks up by the TMDB number first; groups with an offset also accept the playlist's own number.
internal fun metaOf(g: EpisodeLogic.Group?, tmdb: List<EpMeta>, ep: Episode): EpMeta? {
    // No group, or a group whose TMDB season is negative, yields no metadata. The episode number
    // is first translated by EpisodeLogic.tmdbNum; only groups with a positive offset retry the
    // playlist's own number.
    if (g == null) return null
    if (g.tmdbSeason < 0) return null
    val tmdbNum = EpisodeLogic.tmdbNum(g, ep.num)
    return tmdb.firstOrNull { it.num == tmdbNum }
        ?: if (g.offset > 0) tmdb.firstOrNull { it.num == ep.num } else null
}

internal fun pick(
    index: Int,
    quality: MutableState<String>,
    audio: MutableState<String>,
    subtitle: MutableState<String>,
    episode: Episode,
): Variant {
    // Reads the three states at call time and hands the row index to pickVariant with them.
    return pickVariant(episode, qualityOf(quality), audioOf(audio), subtitleOf(subtitle), index)
}

private fun saveVariant(
    context: Context,
    item: Item,
    quality: MutableState<String>,
    audio: MutableState<String>,
    subtitle: MutableState<String>,
) {
    // VariantPref.set receives quality, audio and subtitle in that order.
    VariantPref.set(context, item.id, qualityOf(quality), audioOf(audio), subtitleOf(subtitle))
}

// Steps to the neighbouring group; past either end it moves to the neighbouring season instead.
internal fun switchGroup(
    current: Int,
    groups: List<EpisodeLogic.Group>,
    from: IntArray,
    fromState: MutableIntState,
    jumpPending: MutableState<Boolean>,
    seasons: List<Int>,
    slideBack: BooleanArray,
    slideForward: BooleanArray,
    seasonState: MutableIntState,
    step: Int,
) {
    // With groups 0..2, current 1 and step +1 select group 2: from and fromState point at its
    // first episode and jumpPending is raised. Current 2 with step +1 falls through to the next
    // season.
    val target = current + step
    if (target >= 0 && target < groups.size) {
        val group = groups[target]
        from[0] = group.from
        setFrom(fromState, group.from)
        setJumpPending(jumpPending, true)
        return
    }
    switchSeason(seasons, slideBack, slideForward, from, seasonState, jumpPending, step)
}

private fun switchSeason(
    seasons: List<Int>,
    slideBack: BooleanArray,
    slideForward: BooleanArray,
    from: IntArray,
    seasonState: MutableIntState,
    jumpPending: MutableState<Boolean>,
    step: Int,
) {
    // With seasons [1, 2, 4], season 2 selected and step +1, season 4 is selected; with 4 selected
    // nothing changes. A selected season missing from the list counts as index -1, so step +1
    // selects the first season. The slide flags record the direction, and from[0] = -1 drops any
    // pending episode start.
    val target = seasons.indexOf(selectedSeason(seasonState)) + step
    if (target >= 0 && target < seasons.size) {
        slideBack[0] = step < 0
        slideForward[0] = step > 0
        setSelectedSeason(seasonState, seasons[target])
        from[0] = -1
        setJumpPending(jumpPending, true)
    }
}

// State reads and writes of the handlers above.
private fun isTextExpanded(s: MutableState<Boolean>) = s.value
private fun setTextExpanded(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setOverflowing(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setButtonFocused(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setRowFocused(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setFocused(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun isSynopsisOpen(s: MutableState<Boolean>) = s.value
private fun setSynopsisOpen(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setTrailerDialogOpen(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setQualityDialogOpen(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun isExpanded(s: MutableState<Boolean>) = s.value
private fun setExpanded(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setJumpPending(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setYearText(s: MutableState<String>, v: String) { s.value = v }
private fun currentSeason(s: MutableIntState) = s.intValue
private fun loadedMeta(s: MutableState<Meta?>) = s.value
private fun getProgressTick(s: MutableIntState) = s.intValue
private fun setProgressTick(s: MutableIntState, v: Int) { s.intValue = v }
private fun setAudioChoice(s: MutableState<String?>, v: String?) { s.value = v }
private fun setVideoChoice(s: MutableState<String?>, v: String?) { s.value = v }
private fun setSubtitleChoice(s: MutableState<String?>, v: String?) { s.value = v }

// Stores the picked quality, language and source for the title, as VariantPref.get reads them back.
private fun saveSelection(
    context: Context, item: Item, audio: MutableState<String?>, video: MutableState<String?>, subtitle: MutableState<String?>,
) {
    // The parameter order is (audio, video, subtitle), but video's value is stored first. That
    // first slot is the one VariantPref.get returns first, which DetailScreenFull reads as the
    // quality.
    VariantPref.set(context, item.id, video.value, audio.value, subtitle.value)
}

// One chip of the group row: the group's episode range. The selected chip carries the row's focus
// requester; a click moves the episode list to the group's first episode.
@Composable
private fun GroupChip(index: Int, group: EpisodeLogic.Group, selected: Int, requester: FocusRequester, fromState: MutableIntState, from: IntArray) {
    // A click writes the group's first index to from[0] and to fromState. fromState is the page's
    // episode index, so groupIdx and the visible slice follow at once.
    PillButton(EpisodeLogic.label(group), if (index == selected) Modifier.focusRequester(requester) else Modifier, index == selected) {
        from[0] = group.from
        setFrom(fromState, group.from)
    }
}

// The episode pane of a series: the season list, the group row when a season is split into groups,
// and the episodes of the active group. OK plays an episode with the quality, language and source
// picks from its saved position; hold OK toggles its watched mark.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DetailEpisodePane(
    item: Item, seasons: List<Int>, selSeason: MutableIntState, seasonRowState: LazyListState,
    groups: List<EpisodeLogic.Group>, activeGroup: EpisodeLogic.Group?, groupEps: List<Episode>,
    groupRowState: LazyListState, groupReq: FocusRequester, fromState: MutableIntState, from: IntArray,
    episodeListState: LazyListState, epReqs: HashMap<Int, FocusRequester>, positions: Map<Long, ResumeLogic.EpPos>,
    tmdbEps: List<EpMeta>, qualityPick: MutableState<String?>, languagePick: MutableState<String?>,
    sourcePick: MutableState<String?>, watchedVersion: MutableIntState, onPlay: (String, Long, Episode?) -> Unit,
    context: Context,
) {
    // Rows stack top to bottom: seasons (only with two or more), groups (only with two or more),
    // then the episodes of the active group.
    Column(Modifier.fillMaxWidth().padding(top = dpx(18)), verticalArrangement = Arrangement.spacedBy(dpx(12))) {
        if (seasons.size > 1) {
            LazyRow(state = seasonRowState, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
                // Each season entry shows its episode count. A click writes the season only when
                // it differs, which makes DetailScreenFull create a fresh episode index for it.
                items(seasons) { s ->
                    SeasonEntry(s, item.episodes.count { it.season == s }, s == selectedSeason(selSeason), Modifier) {
                        if (s != selectedSeason(selSeason)) setSelectedSeason(selSeason, s)
                    }
                }
            }
        }
        if (groups.size > 1) {
            LazyRow(state = groupRowState, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
                groupItems(groups, groups.indexOf(activeGroup), groupReq, fromState, from)
            }
        }
        // The list's focus scroll stops at its own ends: what it cannot scroll would pass on to the page, whose own
        // focus scroll pulls back, so both would animate for ever.
        val epSpec = remember(episodeListState) { PivotSpec(0.45f) { episodeListState } }
        // The max height bounds the nested list, since a LazyColumn inside a LazyColumn item
        // measured with unbounded height throws.
        CompositionLocalProvider(LocalBringIntoViewSpec provides epSpec) { LazyColumn(Modifier.fillMaxWidth().heightIn(max = dpx(720)), state = episodeListState) {
            itemsIndexed(groupEps, key = { index, episode -> episodeKey(index, episode) }) { index, ep ->
                val key = ResumeLogic.key(ep.season, ep.num)
                val pos = positions[key]
                // The variant is picked anew on each composition with the current picks, so a
                // dropdown change updates these rows at once.
                val variant = pickVariant(ep, qualityPick.value, languagePick.value, sourcePick.value)
                // Each requester is stored under the absolute index (group start plus row), the
                // index epIdx and the focus effect use. OK starts at pos.pos × 1000 ms, so 754
                // starts at 754,000 ms; no position or a finished episode starts at 0. The hold
                // action marks the opposite state and bumps watchedVersion, so the position map
                // reloads.
                EpisodeRow(
                    ep, metaOf(activeGroup, tmdbEps, ep), variant, pos,
                    Modifier.focusRequester(detailScreenFullEpReq(epReqs, (activeGroup?.from ?: 0) + index)),
                    onFocus = {},
                    onFavKey = {
                        EpProgress.mark(context, item.id, listOf(key), pos?.done != true)
                        watchedVersion.intValue++
                    },
                ) { onPlay(variant.url, if (pos == null || pos.done) 0L else pos.pos * 1000L, ep) }
            }
        } }
    }
}
