package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The callbacks are lambdas, which compare by reference. A HubCtx rebuilt with new lambdas is
 * unequal to the old one even when the data matches.
 */
internal data class HubCtx(
    val counts: Map<String, Int>,
    val leagues: List<SportData.League>,
    val openEvent: (SportData.Game) -> Unit,
    val openGame: (String, String, String) -> Unit,
    val openLeague: (SportData.League) -> Unit,
    val openSport: (SportData.Sport) -> Unit,
    val goTab: (Int, String?) -> Unit,
)

/** Data shown by the hub overview sections. */
internal data class HubOverviewModel(
    val todayGames: List<GameData.Game>,
    val popularLeagues: List<SportData.League>,
    val newsFeed: NewsFeed?,
    val showTodayResults: Boolean,
    val counts: Map<String, Int>,
)

internal enum class HubOverviewState { LOADING, ERROR, READY }

internal data class HubLoadRequest(
    val waiting: Boolean,
    val fresh: Boolean,
)

/**
 * The first load waits until onboarding is done and never asks for fresh data.
 */
internal fun hubFirstLoadRequest(onboardingDone: Boolean): HubLoadRequest =
    HubLoadRequest(waiting = !onboardingDone, fresh = false)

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
    loading || !loaded -> HubOverviewState.LOADING
    else -> HubOverviewState.READY
}

internal enum class HubFeaturedAction { EVENT, MATCH_POPUP, MATCHES_TAB }

internal data class HubFeaturedActionState(
    val action: HubFeaturedAction,
    val liveEvent: SportData.Game?,
    val selection: PickerSelection?,
)

internal fun hubFeaturedAction(
    game: SportData.Game,
    popupChoices: List<FootballPopupChoice>,
): HubFeaturedActionState {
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
        return HubFeaturedActionState(HubFeaturedAction.MATCH_POPUP, null, it.selection)
    }
    /**
     * Live or linked games try a picker target first. When none exists, a SportsDb live game goes
     * to the matches tab even if it is also linked; otherwise the linked game opens its event.
     */
    if (game.isSportsDbLive || linked) {
        FootballPopup.pickerTarget(game)?.let {
            return HubFeaturedActionState(HubFeaturedAction.MATCH_POPUP, null, it)
        }
        if (game.isSportsDbLive) return HubFeaturedActionState(HubFeaturedAction.MATCHES_TAB, null, null)
        if (linked) return HubFeaturedActionState(HubFeaturedAction.EVENT, game, null)
    }
    if (linked) return HubFeaturedActionState(HubFeaturedAction.EVENT, game, null)
    return HubFeaturedActionState(HubFeaturedAction.MATCHES_TAB, null, null)
}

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

internal fun hubOverviewModel(request: HubOverviewRequest): HubOverviewModel {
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
        emptyList()
    }
    return HubOverviewModel(
        todayGames = todayGames,
        popularLeagues = popularLeagues,
        newsFeed = request.news,
        showTodayResults = showToday,
        counts = request.counts,
    )
}

@Composable
private fun FeaturedPanel(game: SportData.Game, ctx: HubCtx) {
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
                        ctx.openEvent(linked)
                    }
                }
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
                            onOpenWatch = ctx.openEvent,
                            onOpenMatches = { ctx.goTab(MATCHES_TAB_INDEX, null) },
                        ),
                    ),
                )
                HubFeaturedAction.MATCHES_TAB -> ctx.goTab(MATCHES_TAB_INDEX, null)
            }
        },
    )
}

@Composable
private fun HubFeaturedCard(
    homeName: String?,
    homeLogoUrl: String?,
    awayName: String?,
    awayLogoUrl: String?,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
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

// ---- Status message ----

private fun LazyListScope.messageItem(message: String) {
    item {
        Text(message, color = muted, fontSize = spx(13))
    }
}

// ---- Featured game ----

private fun LazyListScope.featuredPanelItem(game: SportData.Game, ctx: HubCtx) {
    item {
        FeaturedPanel(game, ctx)
    }
}

// ---- Today's results ----

private fun LazyListScope.todayResultsSection(
    games: List<SportData.Game>, ctx: HubCtx,
) {
    item(key = SECTION_EVENTS, contentType = HubContentTypes.SECTION_EVENTS) {
        HubSectionTitle("Today’s results")
        Spacer(modifier = Modifier.height(dpx(8)))
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            todayResultItems(games, ctx)
        }
    }
}

// ---- Popular leagues ----

private fun LazyListScope.popularLeaguesSection(
    ctx: HubCtx, leagues: List<SportData.League>,
) {
    item(key = SECTION_LEAGUES, contentType = HubContentTypes.SECTION_LEAGUES) {
        HubSectionTitle(
            "Popular leagues",
            actionLabel = "All leagues",
            onAction = { ctx.goTab(3, null) },
        )
        Spacer(modifier = Modifier.height(dpx(8)))
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            popularLeagueItems(leagues, ctx)
        }
    }
}

// ---- Sports ----

private fun LazyListScope.sportsSection(
    model: HubOverviewModel,
    ctx: HubCtx,
) {
    item(key = SECTION_SPORTS, contentType = HubContentTypes.SECTION_SPORTS) {
        HubSectionTitle("Sports")
        Spacer(modifier = Modifier.height(dpx(8)))
        val counts = model.counts
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            sportItems(counts, ctx)
        }
    }
}

// ---- Latest news ----

private fun LazyListScope.newsSection(groups: List<NewsGroup>) {
    // The key is derived from the groups, so different news content gives the row a new identity.
    item(key = newsSectionKey(groups)) {
        HubNewsRow(groups = groups)
    }
}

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

private fun Modifier.hubPopularCardSize(context: Context): Modifier {
    val shortEdge = minOf(
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels,
    )
    // Uses the shorter screen edge, so rotating the device does not change the card size. For
    // example, if dpToPx(720) gives 1890, a 1080×1920 screen has a short edge of 1080, which
    // counts as dense.
    val dense = shortEdge <= DesignTokens.dpToPx(720)
    return if (dense) size(width = 142.dp, height = 170.dp) else size(SQ_SECTION)
}

private fun Modifier.hubSportCellSize(context: Context): Modifier {
    val shortEdge = minOf(
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels,
    )
    // Same dense rule as hubPopularCardSize, with a shorter dense cell height of 158 instead of
    // 170.
    val dense = shortEdge <= DesignTokens.dpToPx(720)
    return if (dense) size(width = 142.dp, height = 158.dp) else size(SQ_SPORT)
}

private fun LazyListScope.featuredGameItems(
    games: List<SportData.Game>, ctx: HubCtx,
) {
    // Item keys are taken from a deduplicated key list, matched by index
    val shown = ListSafetyLogic.snapshot(games, 20)
    // uniqueKeys must return exactly one key per shown game, in the same order. Otherwise keys[i]
    // points at the wrong game or goes out of range.
    val keys = ListSafetyLogic.uniqueKeys(shown.map { it.key })
    itemsIndexed(
        shown,
        key = { i, _ -> "s" + keys[i] },
    ) { _, game ->
        FeaturedPanel(game, ctx)
    }
}

private fun LazyListScope.todayResultItems(
    games: List<SportData.Game>, ctx: HubCtx,
) {
    val shown = ListSafetyLogic.snapshot(games, 30)
    val keys = ListSafetyLogic.uniqueKeys(shown.map { it.key })
    itemsIndexed(
        shown,
        key = { i, _ -> keys[i] },
    ) { _, game ->
        FinishedScore(game, maxWidth = 360.dp) { ctx.openEvent(game) }
    }
}

private fun LazyListScope.popularLeagueItems(
    leagues: List<SportData.League>, ctx: HubCtx,
) {
    // League paths must be unique within leagues, since lazy lists reject duplicate item keys.
    items(
        leagues,
        key = { league -> league.path },
    ) { league ->
        IconCard(
            SportLogo.url(league.logo),
            league.name,
            Modifier.hubPopularCardSize(LocalContext.current),
        ) { ctx.openLeague(league) }
    }
}

private fun LazyListScope.sportItems(
    counts: Map<String, Int>, ctx: HubCtx,
) {
    // Only sports whose counts show events appear, keyed by sport.key.
    val sports = SportVisibilityLogic.sportsWithEvents(
        SportLink.sports(), counts, { sport -> sport.key },
    )
    items(
        sports,
        key = { sport -> sport.key },
    ) { sport ->
        IconCard(sport.icon, sport.name, Modifier.hubSportCellSize(LocalContext.current)) {
            ctx.openSport(sport)
        }
    }
}

/**
 * Each section has its own content type, so the lazy list only reuses a composition for the same
 * section.
 */
private object HubContentTypes {
    const val SECTION_EVENTS = "hub_section_events"
    const val SECTION_LEAGUES = "hub_section_leagues"
    const val SECTION_SPORTS = "hub_section_sports"
}
