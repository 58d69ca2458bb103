/*
 * Builds the football part of the sports hub: list bodies that are added into a LazyListScope, a
 * featured game card, a news row and a tab strip. Several plain functions take values and return a
 * decision without touching Compose. hubOverviewState picks what the overview shows,
 * hubOverviewModel assembles its sections, hubFeaturedAction routes a click on the featured card,
 * and hubFeaturedCardConsumed judges a home card. FeaturedPanel ties these together: it renders a
 * game, optionally polls match detail while the game is live and scored, and on click passes that
 * detail's popup choices to hubFeaturedAction. It then opens the event, shows the football detail
 * popup or switches to the matches tab.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.RectangleShape
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.border
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color


/**
 * Adds exactly one of three bodies to the scope: a loading placeholder, the empty state with an
 * optional "Next on TV" list, or the grouped live games. The non-game items use the fixed keys
 * "load", "empty" and "nt".
 */
private fun hubLiveBody(
    g: SportFeed.State,
    liveAll: List<SportData.Game>,
    list: List<SportData.Game>,
    ctx: HubCtx,
    view: SportVisibilityLogic.View,
    visLive: List<SportData.Game>,
    myIds: String,
    scope: LazyListScope
) {
    // Loading is checked first, so the placeholder shows even if liveAll already holds games.
    if (g.loading) {
        scope.item(key = "load") { HubLoading("Loading live games …") }
    } else if (liveAll.isEmpty()) {
        scope.item(key = "empty") { hubEmptyBody(view, visLive, ctx, myIds) }
        // Only the ten earliest matching games are taken before visibility filtering, so fewer
        // than ten may end up shown.
        val nextGames = list.filter {
            // Only games whose state and statusKind are both 0 and that pass sportMatch against
            // myIds qualify.
            it.state == 0 && statusKind(it) == 0 && sportMatch(it, myIds)
        }.sortedBy { it.startTime }
            .take(10)
        // Only the shown part of the visibility result is used; the rest of what
        // filterVisibleGames returns is dropped here.
        val liveIncluded = filterVisibleGames(
            nextGames,
            ctx.live
        ).shown
        // Duplicate game keys would crash LazyColumn, so only the first game with each key is
        // kept; HashSet.add returns false for repeats.
        val seen0 = HashSet<String>()
        val liveShown = liveIncluded.filter { seen0.add(it.key) }
        // When nothing survives filtering, the empty body stands alone, without a header.
        if (liveShown.isNotEmpty()) {
            scope.item(key = "nt") {
                HubSectionHeader("Next on TV")
            }
            // The rows are keyed by hubLiveKey rather than by the game key used for de-duplication
            // above.
            scope.items(
                liveShown,
                key = { hubLiveKey(it) }
            ) { game -> hubLiveRow(game, ctx) }
        }
    } else {
        // With live games present, both the empty state and the next-games list are skipped.
        groupedGames(scope, liveAll, ctx, false)
    }
}


/** Data shown by the hub overview sections. */
internal data class HubOverviewSections(
    val todayGames: List<GameData.Game>,
    val popularLeagues: List<SportData.League>,
    val newsFeed: NewsFeed?,
    val showTodayResults: Boolean,
    val counts: Map<String, Int>,
)

/**
 * The three outcomes chosen by hubOverviewState.
 */
internal enum class HubOverviewState { LOADING, ERROR, READY }

/**
 * Pairs a flag that holds the load back (waiting) with one that asks for fresh data (fresh).
 */
internal data class HubLoadRequest(
    val waiting: Boolean,
    val fresh: Boolean,
)

/**
 * The first load waits until onboarding is done and never asks for fresh data.
 */
internal fun hubFirstLoadRequest(onboardingDone: Boolean): HubLoadRequest =
    HubLoadRequest(waiting = !onboardingDone, fresh = false)

/**
 * For example, loading=false, loaded=true and loadError=null gives READY, while loading=true with
 * loadError="x" gives ERROR.
 */
internal fun hubOverviewState(
    loading: Boolean,
    loaded: Boolean,
    loadError: String?,
): HubOverviewState = when {
    /**
     * An error wins even while a reload is running. A finished load stays LOADING until loaded is
     * true.
     */
    loadError != null -> HubOverviewState.ERROR
    /**
     * Before the first load completes, loading=false and loaded=false still give LOADING.
     */
    loading || !loaded -> HubOverviewState.LOADING
    else -> HubOverviewState.READY
}

/**
 * The three things a click on the featured card can do.
 */
internal enum class HubFeaturedAction { EVENT, MATCH_POPUP, MATCHES_TAB }

/**
 * In every return of hubFeaturedAction, liveEvent is set only for EVENT and selection only for
 * MATCH_POPUP.
 */
internal data class HubFeaturedActionState(
    val action: HubFeaturedAction,
    val liveEvent: SportData.Game?,
    val selection: PickerSelection?,
)

/**
 * Trace: a linked, live game that is not live on SportsDb, with no initial popup choice and no
 * picker target, skips the first two returns. It enters the live-or-linked block and gets EVENT
 * from the linked check there.
 */
internal fun hubFeaturedAction(
    game: SportData.Game,
    popupChoices: List<FootballPopupChoice>,
): HubFeaturedActionState {
    /**
     * A blank id counts as no id, so such a game is never treated as linked.
     */
    val eventId = game.id.takeIf { it.isNotBlank() }
    val linked = game.isLinkedStream && eventId != null
    /**
     * A linked stream that is not live opens its event at once, before any popup choice is
     * considered. A linked stream needs isLinkedStream and a non-blank id.
     */
    if (linked && !game.isLive) return HubFeaturedActionState(HubFeaturedAction.EVENT, game, null)

    /**
     * Any initial popup choice wins over the live-state checks below, including the matches-tab
     * fallback for SportsDb live games.
     */
    FootballPopup.chooseInitial(popupChoices)?.let {
        // The popup opens preselected on the choice that chooseInitial picked.
        return HubFeaturedActionState(HubFeaturedAction.MATCH_POPUP, null, it.selection)
    }
    /**
     * Live or linked games try a picker target first. When none exists, a SportsDb live game goes
     * to the matches tab even if it is also linked; otherwise the linked game opens its event.
     */
    if (game.isSportsDbLive || linked) {
        // A picker target found here also opens the popup, carrying that target as its selection.
        FootballPopup.pickerTarget(game)?.let {
            return HubFeaturedActionState(HubFeaturedAction.MATCH_POPUP, null, it)
        }
        if (game.isSportsDbLive) return HubFeaturedActionState(HubFeaturedAction.MATCHES_TAB, null, null)
        if (linked) return HubFeaturedActionState(HubFeaturedAction.EVENT, game, null)
    }
    if (linked) return HubFeaturedActionState(HubFeaturedAction.EVENT, game, null)
    /**
     * A game that is neither linked nor live on SportsDb, with no initial popup choice, goes to
     * the matches tab.
     */
    return HubFeaturedActionState(HubFeaturedAction.MATCHES_TAB, null, null)
}

/**
 * Inputs to hubOverviewModel. leagues, knownLeagues and countries decide whether the today
 * calendar is enabled, and news and counts pass straight through.
 */
internal data class HubOverviewRequest(
    val games: List<GameData.Game>,
    val loading: Boolean,
    val gamesLoaded: Boolean,
    val news: NewsFeed?,
    val leagues: List<SportData.League>,
    val knownLeagues: List<SportData.League>,
    val countries: List<SportData.Country>,
    val showToday: Boolean,
    val counts: Map<String, Int>,
)

/**
 * Derives the popular leagues, gates the today results, and fills a HubOverviewSections from the
 * request.
 */
internal fun hubOverviewModel(request: HubOverviewRequest): HubOverviewSections {
    /**
     * Only request.leagues feeds the popular list, capped at HubContent.POPULAR_LIMIT. An empty
     * result also keeps the calendar hidden through popularReady.
     */
    val popularLeagues = HubContent.popularLeagues(request.leagues, HubContent.POPULAR_LIMIT)
    val calendarVisible = hubTodayResultsVisible(
        enabled = HubContent.todayCalendarEnabled(
            request.leagues,
            request.knownLeagues,
            request.countries,
        ),
        popularReady = popularLeagues.isNotEmpty(),
        leaguesLoaded = request.gamesLoaded,
        showResults = request.showToday,
    )
    /**
     * The first result feeds in as enabled, and the popularReady and leaguesLoaded gates are
     * forced true. Here only calendarVisible and request.showToday can still vary the outcome.
     */
    val showToday = hubTodayResultsVisible(
        enabled = calendarVisible,
        popularReady = true,
        leaguesLoaded = true,
        showResults = request.showToday,
    )
    val todayGames = if (showToday) {
        // Capped at 30 games, the same cap todayResultItems applies to its snapshot.
        HubContent.todayFinished(request.games, 30)
    } else {
        // When hidden, todayGames is empty, so showTodayResults=false always comes with no games.
        emptyList()
    }
    return HubOverviewSections(
        todayGames = todayGames,
        popularLeagues = popularLeagues,
        newsFeed = request.news,
        showTodayResults = showToday,
        counts = request.counts,
    )
}

/**
 * Shows one game as a card with team logos and names, plus the score when there is one or else the
 * kickoff time. A click is routed through hubFeaturedAction.
 */
@Composable
private fun FeaturedPanel(game: SportData.Game, ctx: HubCtx) {
    // A game counts as live if either live flag is set.
    val liveNow = game.isLive || game.isSportsDbLive
    val score = HubContent.score(game, maxScore = true)
    // The two branches make different composable calls. When liveNow or the score toggles, the old
    // branch's remembered detail is dropped and the new branch starts fresh. Detail is only
    // fetched for live games that already have a score.
    val detail by if (!liveNow || score == null) {
        remember(game.id) { mutableStateOf<FootballPanelDetail?>(null) }
    } else {
        FootballPopup.rememberPanelDetail(game.id, 90_000L)
    }
    // Rebuilt when the game key changes or the polled match changes, so live team data replaces
    // the static names.
    val displayMatch = remember(game.key, detail?.match) {
        FootballPopup.displayMatch(game, detail?.match)
    }
    // The team names and logos feed the card's header row; the column passed as content forms the
    // body below it.
    HubFeaturedCard(
        displayMatch.homeTeam,
        displayMatch.homeLogo,
        displayMatch.awayTeam,
        displayMatch.awayLogo,
        content = {
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        HubTeamLogo(displayMatch.homeLogo)
                        Spacer(Modifier.height(DesignTokens.space(6)))
                        Text(
                            displayMatch.homeTeam,
                            color = T.text,
                            fontSize = DesignTokens.sp(13),
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                    Column(
                        Modifier.widthIn(min = DesignTokens.dp(96)),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // A score is drawn as two stacked lines, home above away. Without a score,
                        // the kickoff shows instead, or "--:--" when HubContent.kickoff returns
                        // null.
                        when {
                            score != null -> {
                                Text(
                                    score.home,
                                    color = T.accent,
                                    fontSize = DesignTokens.sp(22),
                                    fontWeight = FontWeight.ExtraBold,
                                    lineHeight = DesignTokens.sp(22),
                                    textAlign = TextAlign.Center,
                                )
                                Spacer(Modifier.height(DesignTokens.dp(2)))
                                Text(
                                    score.away,
                                    color = T.accent,
                                    fontSize = DesignTokens.sp(22),
                                    fontWeight = FontWeight.ExtraBold,
                                    lineHeight = DesignTokens.sp(22),
                                    textAlign = TextAlign.Center,
                                )
                            }
                            else -> Text(
                                HubContent.kickoff(game) ?: "--:--",
                                color = T.accent,
                                fontSize = DesignTokens.sp(20),
                                fontWeight = FontWeight.ExtraBold,
                                maxLines = 1,
                                softWrap = false,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }

                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        HubTeamLogo(displayMatch.awayLogo)
                        Spacer(Modifier.height(DesignTokens.space(6)))
                        Text(
                            displayMatch.awayTeam,
                            color = T.text,
                            fontSize = DesignTokens.sp(13),
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

            }
        },
        onClick = {
            val hubAction = hubFeaturedAction(game, detail?.popupChoices.orEmpty())
            when (hubAction.action) {
                // liveEvent is always set for EVENT, so the let only skips the call in theory.
                HubFeaturedAction.EVENT -> hubAction.liveEvent?.let { linked ->
                    FootballPopup.launchInSlot(FootballPopupPlacement.Watch) {
                        // The event opens inside the Watch slot of launchInSlot rather than
                        // directly.
                        ctx.open(linked)
                    }
                }
                // Blank team names are dropped before joining, so a home name "A" with a blank
                // away name gives "A", and missing logos are left out of iconUrls.
                HubFeaturedAction.MATCH_POPUP -> DetailPopupCoordinator.show(
                    DetailPopup.Football(
                        matchName = listOf(displayMatch.homeTeam, displayMatch.awayTeam)
                            .filter { it.isNotBlank() }
                            .joinToString(" vs "),
                        iconUrls = listOfNotNull(displayMatch.homeLogo, displayMatch.awayLogo),
                        choices = detail?.popupChoices.orEmpty(),
                        selection = hubAction.selection,
                        onSearch = FootballPopup.searchCallback(
                            owner = DetailPopupOwner.Hub,
                            onOpenWatch = { ctx.open(it) },
                            onOpenMatches = { ctx.goTab(MATCHES_TAB_INDEX, null) },
                        ),
                    ),
                )
                // Switches to the matches tab with null as its second argument, the same call the
                // popup's onOpenMatches makes.
                HubFeaturedAction.MATCHES_TAB -> ctx.goTab(MATCHES_TAB_INDEX, null)
            }
        },
    )
}

/**
 * A clickable, press-scaled card with a thin outline. A header row puts the home logo at the left
 * edge and the away logo at the right, and the supplied content sits below a 10-step spacer.
 */
@Composable
private fun HubFeaturedCard(
    homeName: String?,
    homeLogoUrl: String?,
    awayName: String?,
    awayLogoUrl: String?,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // The clip comes before the background and click, so both follow the shape;
    // RoundedCornerShape(0) leaves square corners. drawBehind comes before the padding, so the
    // outline spans the full card.
    Column(
        Modifier
            .fillMaxWidth()
            .pressScale()
            .clip(shape = RoundedCornerShape(0))
            .background(T.card)
            .clickable { onClick() }
            .drawBehind {
                // The stroke is centred on the card edge and drawn inside the clip, so only its
                // inner half shows.
                drawRect(T.cardStroke, style = Stroke(width = 1.dp.toPx()))
            }
            .padding(vertical = DesignTokens.space(16)),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.space(18)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HubTeamContext(
                AspectWatchTeams.monogram(homeName),
                homeLogoUrl,
                Modifier.weight(1f),
                alignEnd = false,
            )
            HubTeamContext(
                AspectWatchTeams.monogram(awayName),
                awayLogoUrl,
                Modifier.weight(1f),
                alignEnd = true,
            )
        }
        Spacer(Modifier.height(DesignTokens.space(10)))
        content()
    }
}

/**
 * Fills its weighted half of the header row and pushes the logo to the start or, with alignEnd, to
 * the end.
 */
@Composable
private fun HubTeamContext(
    monogram: String,
    logoUrl: String?,
    modifier: Modifier,
    alignEnd: Boolean,
) {
    Row(
        modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (alignEnd) Arrangement.End else Arrangement.Start,
    ) {
        HubTeamLogo(logoUrl)
    }
}

/**
 * A box of the given size, 56 design dp by default, with the logo centred at that same size.
 */
@Composable
private fun HubTeamLogo(
    logoUrl: String?,
    size: Dp = DesignTokens.dp(56),
) {
    Box(
        Modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        SportLogo(
            url = logoUrl,
            modifier = Modifier.size(size),
            crisp = true,
        )
    }
}


// ---- Latest news ----

private fun LazyListScope.newsSection(groups: List<NewsGroup>) {
    // The key is derived from the groups, so different news content gives the row a new identity.
    item(key = newsSectionKey(groups)) {
        // One list item holds all news groups in a single row.
        HubNewsRow(groups = groups)
    }
}

/**
 * The status comes from the picker or is inferred from the card name, while the start time is
 * always read from the card name. Both go to selectionReady, and the answer is negated.
 */
internal fun hubFeaturedCardConsumed(card: HomeData.Card?, pickerStatus: String?): Boolean {
    if (card == null) return false
    // An explicit picker status overrides the status inferred from the card name.
    val routeStatus = pickerStatus
        ?: LiveEventRouting.inferFootballLiveStatus(card.name)?.name
    // The card counts as consumed while its selection is not ready. A null card is never consumed.
    return !LiveEventRouting.selectionReady(
        status = routeStatus,
        startMillis = LiveEventRouting.startTimeOf(card.name),
    )
}


/**
 * One TvActionButton per label. The button at index selected is drawn as primary, and a press
 * reports its index to onSelect.
 */
@Composable
fun HubTabs(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    val isNew = General.newDesign
    // The gap between buttons uses DesignTokens.itemGap in the new design and L.itemGap otherwise.
    // The side padding is twice DesignSystem.pageX.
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

