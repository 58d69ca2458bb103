package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
    // Minimum height is 400 compact and 560 otherwise. Immersive mode also fills the parent's
    // height.
    val rootModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = dpx(if (compact) 400 else 560))
        .then(if (immersive) Modifier.fillParentMaxHeight() else Modifier)
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            // Only KeyDown is handled, so each press acts once. Back and Down return true and so
            // stop the key. Back collapses an expanded overview before anything else sees it. Down
            // while the actions are hidden calls onReveal in place of moving focus.
            when {
                event.key == Key.Back && overviewExpanded.value -> {
                    overviewExpanded.value = false
                    true
                }
                event.key == Key.DirectionDown && !showActions -> {
                    onReveal()
                    true
                }
                // Returns false on purpose: the list scrolls back to the top while the Up key
                // still goes on to move focus as usual. Skipped while the Read more pill holds
                // focus.
                event.key == Key.DirectionUp && buttonsFocused.value && !readMoreFocused.value -> {
                    scope.launch { listState.animateScrollToItem(0) }
                    false
                }
                else -> false
            }
        }
        .onFocusChanged { heroFocused.value = it.hasFocus }
    Box(rootModifier) {
        Column(
            Modifier
                .align(if (compact && !showActions) Alignment.TopStart else Alignment.BottomStart)
                .widthIn(max = dpx(980))
                .padding(bottom = dpx(18)),
            verticalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            // Immersive mode hides kind, title, meta line, overview and library rows, leaving the
            // play row.
            if (!immersive) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(dpx(14)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Kicker(kindLabel(item.kind), false)
                    val quality = qualityOf(item)
                    if (quality != null) PreviewQualityBadge(quality)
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
                    maxLines = 2,
                    translate = true
                )
            }
            if (!immersive) {
                HeroMetaLine(item, meta.value, false)
            }
            // No probe line for live items, in demo mode or in immersive mode.
            if (showActions && item.kind != Kind.LIVE && !DemoMode.active && !immersive) {
                if (playUrl != null) ProbeLine(playUrl)
            }
            // dur > 0 keeps the division below off zero. Series never show this bar, and finished
            // entries show none.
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
                    // Whole minutes, truncated, then raised to at least 1. For example, dur
                    // 6,000,000 ms and pos 5,970,000 ms leave 30,000 ms, which is 0 min and is
                    // shown as "1 min left". A pos past dur also shows 1.
                    val minutesLeft = (entry.dur - entry.pos) / 60000L
                    Text("${minutesLeft.coerceAtLeast(1L)} min left", color = muted, fontSize = spx(14))
                }
            }
            if (!immersive) {
                // A skeleton shows while the overview is missing and metadata is still loading.
                // Once metaDone is set, a fallback text replaces it.
                if (meta.value?.overview == null && !metaDone.value) {
                    val shimmer = shimmerColor()
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        SkeletonBox(Modifier.fillMaxWidth(0.92f).height(16.dp), shimmer)
                        SkeletonBox(Modifier.fillMaxWidth(0.86f).height(16.dp), shimmer)
                        SkeletonBox(Modifier.fillMaxWidth(0.6f).height(16.dp), shimmer)
                    }
                } else {
                    val hasOverview = meta.value?.overview != null
                    // The fallback text depends on whether MetaRepo can serve this item.
                    val overview = meta.value?.overview
                        ?: if (MetaRepo.usable(item)) {
                            "No description found."
                        } else {
                            "Tip: enter your own TMDB key under Settings > API keys to see the description, cover and ratings here."
                        }
                    // Short overviews are shown in full once the actions are visible.
                    val maxLines = when {
                        // Null overview counts as 0 chars, so the fallback texts take the
                        // unlimited branch. For example, a 1200-char overview gets 4 lines with
                        // actions visible and 8 with them hidden.
                        overviewExpanded.value -> Int.MAX_VALUE
                        showActions && (meta.value?.overview?.length ?: 0) <= 800 -> Int.MAX_VALUE
                        showActions -> 4
                        else -> 8
                    }
                    // Overflow is recorded only while collapsed. Once expanded the text never
                    // overflows, so keeping the last collapsed value keeps the Less pill on
                    // screen. Only a real overview is translated; the fallback messages are shown
                    // as they are.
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
                        translate = hasOverview
                    )
                }
                // The pill needs the actions visible and either an expanded text or an overview
                // longer than 800 chars. Overviews of 800 or fewer already get unlimited lines,
                // and the fallback texts count as length 0, so neither gets a pill.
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
                    Row(
                        Modifier.onFocusChanged { buttonsFocused.value = it.hasFocus },
                        horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                        verticalAlignment = Alignment.Top
                    ) {
                        // In immersive mode the library row is hidden, so the trailer toggle moves
                        // into this row.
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
                        if (entry != null) {
                            // With one season at most, labels name only the episode number.
                            val singleSeason = seasons.size <= 1
                            val resumeLabel = when {
                                // Truncated to whole minutes. For example, pos 754,000 ms reads
                                // "Resume · 12 min".
                                item.kind != Kind.SERIES -> "Resume \u00b7 ${entry.pos / 60000L} min"
                                resumeEpisode == null -> "Resume"
                                else -> {
                                    val (resumeSeason, resumeNumber) = resumeEpisode
                                    val where = if (singleSeason) {
                                        "Episode $resumeNumber"
                                    } else {
                                        "S$resumeSeason \u00b7 Episode $resumeNumber"
                                    }
                                    // entry.next switches the wording to "Continue with" for the
                                    // following episode.
                                    if (entry.next) "Continue with $where" else "Resume \u00b7 $where"
                                }
                            }
                            HeroButton(resumeLabel, AIcon.Play, true, Modifier.focusRequester(playFocus), 44) {
                                // Resume always plays item.url at the stored position with no
                                // episode. The other play buttons use playUrl when present and the
                                // episode at seasonIndex.
                                onPlay(item.url, entry.pos, null)
                            }
                            HeroButton("From start", AIcon.Rewind, false, Modifier, 44) {
                                // getOrNull yields null when the episode list is empty or
                                // seasonIndex is past its end, so no episode is passed.
                                onPlay(playUrl ?: item.url, 0L, seasonEpisodes.getOrNull(seasonIndex.intValue))
                            }
                        } else {
                            // Key (0, 0) is the position key for a movie, the same one the watched
                            // toggle below uses.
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
                            // Read on each composition, so the labels match the library as it
                            // stands now.
                            val inWatchlist = Library.isWatch(item.id)
                            HeroButton(
                                if (inWatchlist) "In my list" else "My list",
                                if (inWatchlist) AIcon.Check else AIcon.Plus,
                                false,
                                Modifier,
                                44
                            ) {
                                Library.toggleWatch(context, item)
                            }
                            val favorite = Library.isFav(item.id)
                            HeroButton(
                                if (favorite) "Favorite" else "Add to favorites",
                                if (favorite) AIcon.HeartFilled else AIcon.Heart,
                                false,
                                Modifier,
                                44
                            ) {
                                Library.toggleFav(context, item)
                            }
                            // Shown only when hasTrailer holds. It shares trailerPaused with the
                            // immersive toggle above.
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
                            HeroButton("Trailer", AIcon.Play, false, Modifier, 44) {
                                // Without a trailer key the button does nothing.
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
                                        // runCatching swallows a failed start, such as no app
                                        // handling the link. FLAG_ACTIVITY_NEW_TASK lets a
                                        // non-Activity context start the activity.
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
                                TrailerDialog(meta.value?.trailerKey, { trailerDialogOpen.value = false }) {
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
                            if (item.kind == Kind.SERIES && seasonEpisodes.isNotEmpty()) {
                                // Each episode URL is built from the current quality, language and
                                // source picks, so downloads follow the pickers.
                                SeasonDownloadButton(
                                    item,
                                    seasonEpisodes,
                                    { episode: Episode ->
                                        episodeUrl(episode, season, qualityPick.value, languagePick.value, sourcePick.value)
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
                                // Builds episode URLs from the same picks as the season download.
                                EpisodePickButton(
                                    item,
                                    seasonEpisodes,
                                    { episode: Episode ->
                                        episodeUrl(episode, season, qualityPick.value, languagePick.value, sourcePick.value)
                                    },
                                    44
                                )
                            }
                            if (item.kind == Kind.SERIES) {
                                // Season keys cover only the loaded season, while series keys
                                // cover every episode of the item.
                                val seasonKeys = seasonEpisodes.map { ResumeLogic.key(it.season, it.num) }
                                // all() on an empty list is true. The isNotEmpty check stops an
                                // empty season from reading as done and showing a Reset label.
                                // seriesDone below is guarded the same way.
                                val seasonDone = seasonKeys.isNotEmpty() &&
                                    seasonKeys.all { positions[it]?.done == true }
                                val seriesKeys = item.episodes.map { ResumeLogic.key(it.season, it.num) }
                                val seriesDone = seriesKeys.isNotEmpty() &&
                                    seriesKeys.all { positions[it]?.done == true }
                                // With several seasons, a dialog offers either the current season
                                // or the whole series. With one season, a single button toggles
                                // just that season.
                                if (seasons.size > 1) {
                                    // Remembered inside this branch, so an open dialog is dropped
                                    // if the series falls back to a single season.
                                    val watchedOpen = remember { mutableStateOf(false) }
                                    HeroButton("Watched", AIcon.Check, false, Modifier, 44) {
                                        watchedOpen.value = true
                                    }
                                    if (watchedOpen.value) {
                                        WatchedChoiceDialog(
                                            if (seasonDone) "Reset season" else "Season watched",
                                            if (seriesDone) "Reset series" else "Series watched",
                                            {
                                                ResumeLogic.setDone(context, item, seasonKeys, !seasonDone)
                                                // Every setDone here is followed by a watchedVersion
                                                // bump; keep the two paired so the done state shown
                                                // on screen follows the change.
                                                watchedVersion.intValue++
                                                watchedOpen.value = false
                                            },
                                            {
                                                ResumeLogic.setDone(context, item, seriesKeys, !seriesDone)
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
                                        ResumeLogic.setDone(context, item, seasonKeys, !seasonDone)
                                        watchedVersion.intValue++
                                    }
                                }
                            } else if (item.kind == Kind.MOVIE) {
                                val key = ResumeLogic.key(0, 0)
                                val movieDone = positions[key]?.done == true
                                HeroButton(
                                    if (movieDone) "Mark as unwatched" else "Mark as watched",
                                    if (movieDone) AIcon.Rewind else AIcon.Check,
                                    false,
                                    Modifier,
                                    44
                                ) {
                                    ResumeLogic.setDone(context, item, listOf(key), !movieDone)
                                    watchedVersion.intValue++
                                }
                            }
                            // Offered only when the item is in History.ids.
                            if (History.ids.contains(item.id)) {
                                HeroButton("Remove from \u201cRecently watched\u201d", AIcon.Close, false, Modifier, 44) {
                                    History.remove(context, item.id)
                                }
                            }
                        }
                    }
                }
                if (!immersive && item.kind == Kind.MOVIE && movieSources.value.size > 1) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val sourceOptions = listOf("Automatic") + variants.map { it.label }
                        // Index 0 is Automatic and maps to null. indexOf of null, or of a value
                        // missing from the options, gives -1, which is raised to 0 so Automatic
                        // shows as selected.
                        DropdownPill(
                            "Source",
                            sourcePick.value ?: "Automatic",
                            sourceOptions,
                            sourceOptions.indexOf(sourcePick.value).coerceAtLeast(0),
                            sourcePick.value != null
                        ) { index: Int ->
                            sourcePick.value = if (index == 0) null else sourceOptions[index]
                        }
                        // The quality picker appears only while the source is Automatic.
                        if (movieQualities.size > 1 && sourcePick.value == null) {
                            // Option 0 reads "Automatic (suits this device)", while the pill shows
                            // "Automatic" when nothing is picked. Both mean qualityPick is null.
                            val qualityOptions = listOf("Automatic (suits this device)") + movieQualities
                            DropdownPill(
                                "Quality",
                                qualityPick.value ?: "Automatic",
                                qualityOptions,
                                qualityOptions.indexOf(qualityPick.value).coerceAtLeast(0),
                                qualityPick.value != null
                            ) { index: Int ->
                                qualityPick.value = if (index == 0) null else qualityOptions[index]
                            }
                        }
                        Text(
                            "${movieSources.value.size} sources \u00b7 switches automatically if one fails",
                            color = muted,
                            fontSize = 13.sp
                        )
                    }
                }
                // The warning wording depends on whether other movie sources exist to fall back
                // to.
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
                            ) { index: Int ->
                                qualityPick.value = if (index == 0) null else qualityOptions[index]
                            }
                        }
                        if (languages.size > 1) {
                            val languageOptions = listOf("Automatic") + languages
                            DropdownPill(
                                "Language",
                                languagePick.value ?: "Automatic",
                                languageOptions,
                                languageOptions.indexOf(languagePick.value).coerceAtLeast(0),
                                languagePick.value != null
                            ) { index: Int ->
                                languagePick.value = if (index == 0) null else languageOptions[index]
                            }
                        }
                        if (seriesSources.size > 1) {
                            val sourceOptions = listOf("Automatic") + seriesSources
                            DropdownPill(
                                "Source",
                                sourcePick.value ?: "Automatic",
                                sourceOptions,
                                sourceOptions.indexOf(sourcePick.value).coerceAtLeast(0),
                                sourcePick.value != null
                            ) { index: Int ->
                                sourcePick.value = if (index == 0) null else sourceOptions[index]
                            }
                        }
                        Text("applies to all episodes", color = muted, fontSize = 13.sp)
                    }
                }
                // takeIf turns an empty list into null, so the row is hidden when there are no
                // directors. At most 3 are shown.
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
