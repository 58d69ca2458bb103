/*
 * Builds the sports hub's Compose screens: a team picker, a league directory, a news row with an
 * article dialog, a league centre, a player page, a team centre and a favourites view. Each screen
 * loads its data in produceState coroutines that start at null or empty and are keyed on the
 * league path, team id or player id, so the UI shows a loading or empty state until the fetch
 * completes. Tab names are plain strings held in MutableState, so "Show all" pills can switch tabs
 * by writing a tab name. Lazy-list builder extensions such as gameList, leaderItems and
 * hubDaySections emit the list items, and ctx.nav.open/pop handles navigation between pages.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.floor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers

/**
 * Team picker: a row of team leagues and, under it, every team in the chosen league's standings,
 * sorted by name. The standings are seeded from HubMemo, so a revisited league shows its last list
 * at once and then refreshes it.
 */
@Composable
fun HubTeams(ctx: HubCtx) {
    // Only leagues whose kind is 0 are offered here, and the picker starts with the first of them.
    val leagues = SportLeagues.fetchable().filter { it.kind == 0 }
    var pickedLeague by remember { mutableStateOf<SportData.League?>(null) }
    // With no pick yet this falls back to the first league. With no leagues at all, cur is null:
    // nothing loads and team clicks do nothing.
    val cur = pickedLeague ?: leagues.firstOrNull()
    // refreshTick is one of the produceState keys, so changing it would rerun the load for the
    // same league.
    var refreshTick by remember { mutableStateOf(0) }
    // The memo key is per league path, e.g. path "soccer/eng.1" gives "hub:teams|soccer/eng.1".
    // With no league the key ends in "null".
    val teamsMemo = "hub:teams|" + cur?.path
    // Shows the cached standings first, then replaces them with freshly fetched ones.
    val groups by produceState(
        HubMemo.get<List<SportStandings.Group>>(teamsMemo),
        cur?.path,
        refreshTick
    ) {
        val memo = HubMemo
        // The memo is read again inside the coroutine, so a value stored since the first
        // composition is shown before the network fetch.
        val cached = memo.get<List<SportStandings.Group>>(teamsMemo)
        value = cached
        // Without a league the coroutine stops here, and the cached value (possibly null) stays
        // shown.
        val league = cur ?: return@produceState
        val settled = memo.settle(cached, SportStandings.fetch(league))
        // Only a non-empty result is written back, so an empty fetch never replaces a good cached
        // list. It is still shown through value below.
        if (settled.isNotEmpty()) {
            HubMemo.put(teamsMemo, settled)
        }
        value = settled
    }

    Column(Modifier.fillMaxSize()) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(4)),
            horizontalArrangement = Arrangement.spacedBy(dpx(10))
        ) {
            items(leagues) { league ->
                PillButton(league.name, Modifier, onClick = { pickedLeague = league })
            }
        }

        // Teams are collected from every standings group and de-duplicated on id and name joined,
        // e.g. id "12" and name "Rovers" give "12Rovers". A null groups list (still loading) gives
        // null, and orEmpty below shows no rows.
        val teams = groups
            ?.flatMap { group -> group.rows.map { it.team } }
            ?.distinctBy { "${it.id}${it.name}" }
            ?.sortedBy { it.name }
        // Favourites are read once per composition and matched by team id only.
        val favs = SportHubFavs.teamList()

        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            // The lazy key repeats the de-duplication key above, which keeps every key in this
            // list distinct, as lazy lists require.
            items(teams.orEmpty(), key = { "${it.id}${it.name}" }) { team ->
                val starred = favs.any { it.id == team.id }
                PillButton(
                    if (starred) "\u2605 ${team.name}" else team.name,
                    Modifier,
                    onClick = { cur?.let { ctx.nav.open(HubPage.Team(it, team)) } }
                )
            }
        }
    }
}

/**
 * League directory: a vertical list with one section per sport, each holding a horizontal row of
 * league tiles.
 */
@Composable
fun HubLeagues(ctx: HubCtx) {
  val dpx = dpx(8)
  val pageX = DS.pageX
  LazyColumn(
    contentPadding = PaddingValues(start = pageX, top = dpx, end = pageX, bottom = dpx),
    verticalArrangement = Arrangement.spacedBy(dpx(14))
  ) {
    hubLeaguesItems(ctx, this)
  }
}

// One section per sport that has at least one league.
private fun hubLeaguesItems(ctx: HubCtx, scope: LazyListScope) {
  // Sports appear in the order SportLink.sports() returns. Each sport filters the full league list
  // again, and a sport with no leagues emits no item.
  for (sport in SportLink.sports()) {
    val leagues = SportLink.leagues().filter { it.sport == sport.key }
    if (leagues.isNotEmpty()) {
      // The item key is "s" plus the sport key, so sport keys must be distinct for the lazy column
      // to accept them.
      scope.item(key = "s" + sport.key) {
        hubLeaguesSection(sport, leagues, ctx, this)
      }
    }
  }
}

@Composable
private fun hubLeaguesSection(
  sport: SportData.Sport,
  list: List<SportData.League>,
  ctx: HubCtx,
  scope: LazyItemScope
) {
  // The sport's label passes through Lang.tr before it is shown as the section title.
  HubSectionTitle(Lang.tr(sport.label), true)
  Spacer(Modifier.height(dpx(8)))
  LazyRow(
    contentPadding = PaddingValues(vertical = dpx(8)),
    horizontalArrangement = Arrangement.spacedBy(dpx(14))
  ) {
    hubLeaguesRow(list, ctx, this)
  }
}

private fun hubLeaguesRow(leagues: List<SportData.League>, ctx: HubCtx, scope: LazyListScope) {
  // Tiles are keyed by league path (hubLeaguePath), so two leagues of one sport with the same path
  // would clash as lazy keys.
  scope.items(leagues, key = ::hubLeaguePath) { league ->
    LeagueTile(league, ctx)
  }
}

private fun hubLeaguePath(league: SportData.League): Any = league.path

/**
 * News strip for a set of leagues. It fetches articles in parallel, shows them as cards and opens
 * a selected article in a full-width dialog. The whole strip is absent while no articles are
 * loaded.
 */
@Composable
fun HubNewsRow(list: List<SportData.League>) {
  // The list of paths is the remember key, so a new list holding the same league paths keeps the
  // filtered leagues, and the fetch does not restart.
  val paths = list.map { it.path }
  // News is loaded for at most three leagues, skipping kind 5.
  val ls = remember(paths) { list.filter { it.kind != 5 }.take(3) }
  // The producer is remembered per filtered list. produceState is keyed on both, so it refetches
  // only when the chosen leagues change.
  val producer = remember(ls) { newsProducer(ls) }
  // The initial value is an empty list, so the strip stays hidden until the fetch sets articles.
  val state: State<List<SportNews.Article>> = produceState(emptyList(), ls, producer)
  val mutableState = remember { mutableStateOf<SportNews.Article?>(null) }
  // Returning early also skips the dialog below. The selection state is remembered before this
  // point, so its slot stays stable across the early return.
  if (hubNewsRowList(state).isEmpty()) {
    return
  }
  Column {
    HubSectionTitle("News")
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
      contentPadding = PaddingValues(vertical = dpx(8)),
      horizontalArrangement = Arrangement.spacedBy(dpx(14))
    ) {
      // Cards are not keyed and follow list position. A click stores the article as the selection,
      // which opens the dialog below.
      items(hubNewsRowList(state)) { article ->
        NewsCard(article, onClick = { mutableState.value = article })
      }
    }
  }
  // A non-null selection composes the dialog. Clearing it, by dismissal or the Close button,
  // removes the dialog again.
  val hubNewsArticle = hubNewsArticle(mutableState)
  if (hubNewsArticle != null) {
    val focusRequester = remember { FocusRequester() }
    // The Unit key runs this effect once each time the dialog enters composition, moving focus to
    // the Close button that carries this requester.
    LaunchedEffect(Unit, block = newsFocusEffect(focusRequester))
    // usePlatformDefaultWidth = false lets the overlay set its own width, which
    // ArticleDetailOverlay does with fillMaxWidth(0.6f).
    Dialog(
      onDismissRequest = { mutableState.value = null },
      properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
      ArticleDetailOverlay(hubNewsArticle, focusRequester, mutableState)
    }
  }
}

// Loads the leagues' news in parallel and merges them into one list.
private fun newsProducer(ls: List<SportData.League>): suspend ProduceStateScope<List<SportNews.Article>>.() -> Unit = {
  value = coroutineScope {
    // If any fetch throws, awaitAll rethrows and value is never assigned, so the strip stays empty
    // instead of showing partial news.
    ls.map { league -> async { SportNews.fetch(league) } }.awaitAll()
  }.flatten()
}

private fun newsFocusEffect(first: FocusRequester): suspend CoroutineScope.() -> Unit = {
  try {
    first.requestFocus()
  } catch (e: Throwable) {
    // Focus may fail while the dialog is not attached yet.
  }
}

/**
 * Reads the produced article list; HubNewsRow uses it both for the emptiness check and for the
 * cards.
 */
private fun hubNewsRowList(state: State<List<SportNews.Article>>): List<SportNews.Article> = state.value

/**
 * Reads the selected article, which is null while no dialog is open.
 */
private fun hubNewsArticle(state: MutableState<SportNews.Article?>): SportNews.Article? = state.value

/**
 * League center: header row with logo, tabs and favorite toggle, followed by
 * a lazy body for the selected tab.
 */
@Composable
fun LeagueCenterPage(league: SportData.League, ctx: HubCtx) {
    // The context is needed both for SportHubFavs.init and for toggling the league favourite.
    val context = LocalContext.current
    SportHubFavs.init(context)
    // team decides how games load below: leagues of kind 0 fetch game windows, and every other
    // league uses fetchCurrent.
    val team = league.kind == 0
    // Soccer is recognised by the path prefix alone, e.g. "soccer/eng.1". It changes the leaders
    // label, the overview texts and whether table rows open team pages.
    val isSoccer = league.path.startsWith("soccer/")
    // Standings and leaders load independently and are keyed on the path. Each is null while
    // loading, so tabs that depend on them appear only once data arrives.
    val standingsState = produceState<List<SportStandings.Group>?>(null, league.path) { value = SportStandings.fetch(league) }
    val leadersState = produceState<List<SportLeaders.Category>?>(null, league.path) { value = SportLeaders.fetch(league) }
    val standings by standingsState
    val statLeaders by leadersState
    // The tab lives in a MutableState rather than a delegated var alone, because
    // leagueCenterPageContent receives the state object and its "Show all" pills write tab names
    // into it.
    val tabState = remember { mutableStateOf<String?>("Overview") }
    var tab by tabState
    // The same label is the tab's name and the key matched in leagueCenterPageContent, so the tab
    // and its content stay paired.
    val topLabel = if (isSoccer) "Top scorers" else "Top players"
    // Tabs are only offered when their data is present.
    val stTabs = linkedSetOf("Overview").apply {
        if (!standings.isNullOrEmpty()) add("Table"); add("Schedule"); add("Results")
        if (!statLeaders.isNullOrEmpty()) add(topLabel)
        // Statistics needs at least two categories, because the first category is shown under the
        // top-leaders tab and Statistics shows the rest.
        if ((statLeaders?.size ?: 0) > 1) add("Statistics")
    }.toList()
    // A selected tab that is no longer offered falls back to "Overview".
    val current = tab?.takeIf { it in stTabs } ?: "Overview"
    // Scoreboard day window: Overview -> today; Schedule -> next 7 days;
    // Results -> last 7 days.
    val window = when (current) { "Overview" -> 0..0; "Schedule" -> 0..7; "Results" -> -7..0; else -> null }
    // The window is a key, so moving between Overview, Schedule and Results refetches. Moving to a
    // tab with a null window restarts the producer, which clears the games.
    val gamesState = produceState<List<SportData.Game>?>(null, league.path, window) {
        // Clearing first makes the list show loading instead of the previous window's games while
        // the new window loads.
        value = null
        val w = window ?: return@produceState
        // Non-team leagues ignore the window and take fetchCurrent. Team leagues collect
        // per-window lists from LeagueCenterPageGames, run in this coroutine scope, and the
        // flattened games are de-duplicated by key.
        value = if (!team) SportData.fetchCurrent(league) else
            coroutineScope { LeagueCenterPageGames(w, league)(this) }
                .flatten().distinctBy { it.key }
    }
    // Warms the fetched games, as the hub's schedule tab does, so they show once their channels
    // are known.
    val fetched = gamesState.value
    // The effect reruns when the games, the live channel list or SportWatch.version change, so
    // newly matched channels are warmed as well.
    LaunchedEffect(fetched, ctx.live, SportWatch.version) {
        Guard.run("league:warm", Unit) { SportWatch.warm(fetched.orEmpty(), ctx.live, warmCap()) }
    }
    val stFocus = remember { FocusRequester() }
    // The favourite flag is read from SportHubFavs.leagues on every composition, so a toggle shows
    // once the favourites state changes.
    val fav = SportHubFavs.leagues.contains(league.path)
    HubPageFrame(league.name, Lang.tr(SportData.sportLabel(league.sport)), { ctx.nav.pop() }, stFocus) {
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(20)), verticalAlignment = Alignment.CenterVertically) {
            TeamLogo(SportData.leagueLogos[league.path], league.name, dpx(70))
            // Selecting a tab only writes the tab state. The tab list, the day window and the game
            // fetch are all derived from it on the next composition.
            HubTabs(stTabs, current, stFocus, Modifier.weight(1f), onSelect = { tab = it })
            FavoriteButton(fav) { SportHubFavs.toggleLeague(context, league.path) }
        }
        // weight(1f): the body takes the remaining column height.
        LazyColumn(Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
            // The top-leaders tab is keyed by its label, so its "Show all" on the overview opens it.
            leagueCenterPageContent(isSoccer, current, ctx, topLabel, league, standingsState, gamesState, leadersState, tabState, this)
        }
    }
}

// Fills the league center list for the selected tab; the overview shows current games,
// a short table and the top leaders.
private fun leagueCenterPageContent(isSoccer: Boolean, opened: String, ctx: HubCtx, leaguePath: String, league: SportData.League, tables: State<List<SportStandings.Group>?>, gamesState: State<List<SportData.Game>?>, leadersState: State<List<SportLeaders.Category>?>, visibleSection: MutableState<String?>, scope: LazyListScope) {
    // Only soccer tables get a team click handler. Other sports pass null to standingsItems.
    val onTeamClick: ((SportData.Team) -> Unit)? = if (isSoccer) {
        { team -> openTeam(ctx, league, team) }
    } else null
    // opened is the validated current tab, so any name not matched by the branches below falls to
    // the overview.
    when (opened) {
        "Table" -> {
            (leagueCenterPageLambda115(tables) ?: emptyList()).forEach { group ->
                scope.standingsItems(group, null, onTeamClick)
            }
        }
        "Schedule" -> {
            // true asks gameList for games that are not finished (state other than 2), earliest
            // first. false below asks for finished games, newest first.
            scope.gameList(leagueCenterPageLambda123(gamesState), ctx, true)
        }
        "Results" -> {
            scope.gameList(leagueCenterPageLambda123(gamesState), ctx, false)
        }
        // The parameter called leaguePath receives the caller's top-leaders label, so this branch
        // matches "Top scorers" or "Top players". It shows the first category with up to 25 (0x19)
        // rows.
        leaguePath -> {
            val leagueLeaders = leagueCenterPageLambda117(leadersState) ?: emptyList()
            leagueLeaders.firstOrNull()?.let { category ->
                scope.leaderItems(category, league, ctx, 0x19)
            }
        }
        "Statistics" -> {
            // Statistics shows every category after the first, each limited to 10 (0x0A) rows.
            val moreLeaders = leagueCenterPageLambda117(leadersState) ?: emptyList()
            moreLeaders.drop(1).forEach { category ->
                scope.leaderItems(category, league, ctx, 0x0A)
            }
        }
        else -> {
            // Null games read as an empty list here. The null check below still tells loading
            // apart from loaded-but-empty.
            val leagueGames = (leagueCenterPageLambda123(gamesState) ?: emptyList())
                .sortedWith(LeagueCenterPageStartOrder)
            scope.item(key = "tt") { gamesSectionTitle(isSoccer) }
            if (leagueCenterPageLambda123(gamesState) == null) {
                scope.item(key = "tl") { loadingGamesText() }
            } else if (leagueGames.isEmpty()) {
                scope.item(key = "te") { emptyGamesText(isSoccer) }
            } else {
                // Only the first 20 sorted games go through the visibility filter, so the overview
                // can show fewer than 20 even when more games exist.
                val filter = filterVisibleGames(leagueGames.take(20), ctx.live)
                if (filter.allHidden) {
                    scope.item(key = "th") { allHiddenText() }
                } else {
                    val rows = filter.shown
                    // Keys and content types come from builder functions given the row list, so
                    // each index maps to its game's key, of the form "g" plus the game key.
                    scope.items(
                        count = rows.size,
                        key = LeagueCenterPageItemsKey(::gameItemKey, rows),
                        contentType = LeagueCenterPageItemsContentType(LeagueCenterPageNoKey, rows),
                    ) { i -> LeagueCenterPageItemContent(rows, ctx)(this, i) }
                }
            }
            // The overview table is the first group trimmed to its top 5 rows. Its name and
            // columns are copied into a new Group.
            leagueCenterPageLambda115(tables)?.firstOrNull()?.let { group ->
                scope.item(key = "st") { tableSectionTitle(visibleSection) }
                scope.standingsItems(SportStandings.Group(group.name, group.cols, group.rows.take(5)), null, onTeamClick)
            }
            val sections = leagueCenterPageLambda117(leadersState) ?: emptyList()
            sections.firstOrNull()?.let { category ->
                scope.item(key = "lt") { sectionTitle(leaguePath, visibleSection) }
                scope.leaderItems(category, league, ctx, 0x03)
            }
            // The league's news, read as in the hub overview's row.
            scope.item(key = "nw") { HubNewsRow(listOf(league)) }
        }
    }
}

/**
 * Opens the team centre for this team within the current league.
 */
private fun openTeam(ctx: HubCtx, league: SportData.League, team: SportData.Team) { ctx.nav.open(HubPage.Team(league, team)) }

@Composable
private fun LazyItemScope.gamesSectionTitle(isSoccer: Boolean) {
    // Soccer's overview games are today's, so it says "Today". Other sports say "Current".
    HubSectionTitle(if (isSoccer) "Today" else "Current")
}

@Composable
private fun LazyItemScope.emptyGamesText(isSoccer: Boolean) {
    // The empty text follows the same soccer split as the section title above.
    Text(
        if (isSoccer) "No games today." else "No events right now.",
        color = muted,
        fontSize = spx(0x0F),
        modifier = Modifier.padding(start = dpx(0x0C)),
    )
}

/**
 * Gives lazy keys the same "g" + key form that gameList and hubDaySections use for games.
 */
private fun gameItemKey(game: SportData.Game): Any = "g${game.key}"

@Composable
private fun LazyItemScope.tableSectionTitle(sel: MutableState<String?>) {
    // The pill sets the tab to "Table" through showTable.
    HubSectionTitle("Table", pill = "Show all", onPillClick = { showTable(sel) })
}

private fun showTable(sel: MutableState<String?>) { leagueCenterPageLambda120(sel, "Table") }

@Composable
private fun LazyItemScope.sectionTitle(key: String, sel: MutableState<String?>) {
    HubSectionTitle(key, pill = "Show all", onPillClick = { showSection(key, sel) })
}

/**
 * Writes the given tab name into the tab state, e.g. the top-leaders label.
 */
private fun showSection(key: String, sel: MutableState<String?>) { leagueCenterPageLambda120(sel, key) }

/**
 * Player profile page. The header shows the name passed in until the fetched detail supplies its
 * own name and team.
 */
@Composable
fun SportPlayerPage(league: SportData.League, id: String, name: String, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    // done is remembered per player id and set to true once the fetch returns. This lets the body
    // tell "still loading" from "loaded, but no data", since detail is null in both cases.
    val done = remember(id) { mutableStateOf(false) }
    val detail by produceState<SportPlayer.Detail?>(null, id) {
        value = SportPlayer.fetch(league, id)
        done.value = true
    }
    val contentFocus = remember { FocusRequester() }
    val d = detail
    val headerTitle = d?.name ?: name
    // Blank parts are dropped, e.g. team "Rovers" and league "Premier" give "Rovers · Premier". A
    // missing team gives only the league name.
    val headerSub = listOf(d?.team ?: "", league.name).filter { it.isNotBlank() }.joinToString(" · ")
    // The back action is remembered per ctx, so the frame gets the same lambda instance across
    // recompositions.
    val goBack = remember(ctx) { { ctx.nav.pop() } }
    HubPageFrame(headerTitle, headerSub, goBack, contentFocus) {
        sportPlayerPage(d, done, id, context, league)
    }
}

// Player page body: a loading or empty hint until details arrive, then a profile column next to a list of facts and stats.
@Composable
private fun ColumnScope.sportPlayerPage(
    detail: SportPlayer.Detail?,
    noData: MutableState<Boolean>,
    id: String,
    context: Context,
    league: SportData.League
) {
    // A null detail with noData set means the fetch finished without a result. A null detail
    // without it means the fetch is still running.
    if (detail == null) {
        if (noData.value) {
            HubEmpty(
                AIcon.Person,
                "No player data",
                "ESPN delivers no data for this player."
            )
        } else {
            HubLoading("Loading details \u2026")
        }
    } else {
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.spacedBy(dpx(24)),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.width(dpx(300)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(dpx(12))
            ) {
                // The portrait falls back to the team logo when there is no photo. The first two
                // letters of the name are passed as the logo's text.
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier
                        .size(dpx(220))
                        .clip(RoundedCornerShape(DS.radiusL))
                        .background(Tok.card), contentAlignment = Alignment.Center
                ) { TeamLogo(detail.photo ?: detail.teamLogo, detail.name.take(2), dpx(200)) }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dpx(8))
                ) {
                    // The flag is optional; the team logo and name always follow.
                    if (detail.flag != null) {
                        TeamLogo(detail.flag, "", dpx(24))
                    }
                    TeamLogo(detail.teamLogo, "", dpx(28))
                    Text(
                        detail.team,
                        color = Tok.textMid,
                        fontSize = spx(16),
                        skipTranslation = true
                    )
                }
                // The favourite state is keyed by player id, and the toggle stores the league,
                // name and photo with it.
                val fav = SportHubFavs.hasPlayer(id)
                FavoriteButton(fav) {
                    SportHubFavs.togglePlayer(
                        context,
                        league,
                        id,
                        detail.name,
                        detail.photo
                    )
                }
            }
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(bottom = dpx(30)),
                verticalArrangement = Arrangement.spacedBy(dpx(4))
            ) {
                // Facts are label/value pairs shown in two columns: a fixed 160-dp label and a
                // semibold value.
                items(detail.facts.size) { i ->
                    val pair = detail.facts.get(i)
                    FRow {
                        Text(
                            pair.first,
                            modifier = Modifier.width(dpx(160)),
                            color = muted,
                            fontSize = spx(16)
                        )
                        Text(
                            pair.second,
                            color = Tok.textHi,
                            fontSize = spx(16),
                            fontWeight = FontWeight.SemiBold,
                            skipTranslation = true
                        )
                    }
                }
                // The header and stat rows appear only when the player has stats. The header gets
                // the lazy key "st".
                if (detail.stats.isNotEmpty()) {
                    item(key = "st") {
                        // A blank title falls back to the translated "Statistics"; skipTranslation = true
                        // stops the title itself from being translated again.
                        Text(
                            detail.statsTitle.ifBlank { Lang.tr("Statistics") },
                            modifier = Modifier.padding(
                                start = dpx(12),
                                top = dpx(12)
                            ),
                            color = accent2,
                            fontSize = spx(17),
                            fontWeight = FontWeight.Bold,
                            skipTranslation = true
                        )
                    }
                    // Stat rows are not keyed. The name takes the free width and the value sits at
                    // the row's end.
                    items(detail.stats.size) { i ->
                        val p = detail.stats.get(i)
                        FRow {
                            Text(
                                p.first,
                                modifier = Modifier.weight(1f, true), color = Tok.textMid,
                                fontSize = spx(16),
                                skipTranslation = true
                            )
                            Text(
                                p.second,
                                color = Tok.textHi,
                                fontSize = spx(18),
                                fontWeight = FontWeight.ExtraBold,
                                skipTranslation = true
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Team center page — badge, record/standing, tabs and team schedule/results/squad/statistics. */
@Composable
fun TeamCenterPage(league: SportData.League, team: SportData.Team, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    // done is reset per team id and set after the fetch, so the overview can show loading first
    // and a "not available" message only after the fetch finished with null.
    var done by remember(team.id) { mutableStateOf(false) }
    // refreshKey is a produceState key alongside the team id, so changing it reloads the team
    // detail.
    var refreshKey by remember { mutableStateOf(0) }
    val teamDetail by produceState<SportTeamData.Detail?>(null, key1 = team.id, key2 = refreshKey) {
        value = SportTeamData.fetch(league, team)
        done = true
    }
    // Standings are fetched separately from the team detail, keyed only on the league path.
    val standings by produceState<List<SportStandings.Group>?>(null, key1 = league.path) {
        value = SportStandings.fetch(league)
    }
    val detail = teamDetail
    // First standings group that contains this team
    val inGroup = standings?.firstOrNull { g -> g.rows.any { r -> r.team.id == team.id } }
    // Overview is always the first tab. The others appear only when their data exists: Table when
    // the team is in a standings group, and the rest when the detail's lists are non-empty.
    val tabs = buildList {
        add("Overview")
        if (inGroup != null) add("Table")
        detail?.let {
            if (it.next.isNotEmpty()) add("Schedule")
            if (it.last.isNotEmpty()) add("Results")
            if (it.roster.isNotEmpty()) add("Squad")
            if (it.stats.isNotEmpty()) add("Statistics")
        }
    }
    var selected by remember { mutableStateOf("Overview") }
    // If the selected tab disappears, e.g. after a reload without a roster, the page shows the
    // overview while keeping the stale selection.
    val shownTab = if (selected in tabs) selected else "Overview"
    val tabRequester = remember { FocusRequester() }
    // The header logo falls back to the team's own standings row when the team carries no logo.
    val logo = team.logo ?: inGroup?.rows?.firstOrNull { it.team.id == team.id }?.team?.logo
    HubPageFrame(team.name, league.name, { ctx.nav.pop() }, tabRequester) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpx(20))) {
            TeamLogo(logo, team.abbr, dpx(84))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
                // Null or blank parts are dropped, e.g. standing "2nd", record "10-3" and no venue
                // give "2nd · 10-3".
                val facts = listOfNotNull(detail?.standing, detail?.record, detail?.venue)
                    .filter { it.isNotBlank() }.joinToString(" · ")
                Text(facts, color = Muted, fontSize = spx(15), maxLines = 1, overflow = TextOverflow.Ellipsis)
                HubTabs(tabs, shownTab, tabRequester, onSelect = { selected = it })
            }
            // The favourite is saved with the logo resolved above, not only the team's own logo.
            FavoriteButton(SportHubFavs.isTeam(team), onClick = { toggleTeamFavorite(context, league, team, logo) })
        }
        LazyColumn(Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
            when (shownTab) {
                "Overview" -> {
                    // Loading shows only before the fetch finishes. A finished fetch with a null
                    // detail shows the message instead.
                    if (!done && detail == null) item { HubLoading("Loading team…") }
                    else if (detail == null) item { HubEmpty(AIcon.Warning, "Team data not available.", "ESPN delivered no data for this team right now.") }
                    else {
                        // Sections are collected as composable lambdas first and then emitted as
                        // one lazy item each, so a section appears only when its data is present.
                        val composable = ArrayList<@Composable (() -> Unit)>()
                        // Only upcoming games whose statusKind is 0 go into the "Next Match"
                        // panel.
                        val others = detail.next.filter { statusKind(it) == 0 }
                        if (others.isNotEmpty()) {
                            composable.add {
                                HubSection("Next Match")
                                HubPanelColumn(pad = PaddingValues(dpx(12))) {
                                    others.forEachIndexed { i, e -> HubMatchCard(e, ctx, showDivider = i > 0) }
                                }
                            }
                        }
                        if (detail.roster.isNotEmpty()) {
                            composable.add {
                                HubSection("Players")
                                HubPanelColumn(pad = PaddingValues(horizontal = dpx(16), vertical = dpx(8))) {
                                    detail.roster.forEachIndexed { i, p ->
                                        PlayerCard(p, show = true, onLoadImage = null, showDivider = i > 0, onClick = TeamCenterPagePlayerOpen(p, ctx, league))
                                    }
                                }
                            }
                        }
                        if (detail.stats.isNotEmpty()) {
                            // num strips thousands commas and percent signs, e.g. "1,234" gives
                            // 1234.0 and "45.2%" gives 45.2. Anything else unparseable counts as
                            // 0.0.
                            fun num(s: String) = s.replace(",", "").replace("%", "").toDoubleOrNull() ?: 0.0
                            // For each stat category the entries with the highest and lowest
                            // numeric values are picked. Both are null when the category's list is
                            // empty.
                            val leaders = detail.stats.map { (n, v) ->
                                Triple(n, v.maxByOrNull { num(it.second) }, v.minByOrNull { num(it.second) })
                            }
                            composable.add {
                                HubSection("Stat leaders")
                                HubPanelColumn(pad = PaddingValues(horizontal = dpx(16), vertical = dpx(12))) {
                                    leaders.forEachIndexed { i, (n, top, tail) ->
                                        Column(verticalArrangement = Arrangement.spacedBy(dpx(6))) {
                                            Text(n, color = Color.White, fontSize = spx(16), fontWeight = FontWeight.Bold)
                                            // The value shown is stripped as in num, but stays
                                            // null when it cannot be parsed.
                                            for (pick in listOfNotNull(top?.let { Triple(it.second.replace(",", "").replace("%", "").toDoubleOrNull(), it.first, "#4caf7a") },
                                                    tail?.let { Triple(it.second.replace(",", "").replace("%", "").toDoubleOrNull(), it.first, "#ff6b6b") })) {
                                                Row(verticalAlignment = Alignment.CenterVertically,
                                                    horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                                                    // Each pick carries its own colour string for the
                                                    // dot. A null from teamColor leaves the dot
                                                    // transparent.
                                                    Box(Modifier.width(dpx(8)).height(dpx(8)).background(teamColor(pick.third) ?: Color.Transparent, RoundedCornerShape(8.dp)))
                                                    // Whole numbers print without decimals, e.g. 12.0
                                                    // gives "12". Others get one decimal in the default
                                                    // locale, e.g. 45.26 gives "45.3". An unparseable
                                                    // value prints "—".
                                                    Text(pick.first?.let { v ->
                                                        if (v == floor(v) && abs(v) < 1e15) v.toLong().toString() else "%.1f".format(v)
                                                    } ?: "—", color = Color.White, fontSize = spx(15), fontWeight = FontWeight.Bold)
                                                    Text(pick.second, color = Muted, fontSize = spx(13), maxLines = 1, overflow = TextOverflow.Ellipsis)
                                                }
                                            }
                                        }
                                        // Dividers sit only between categories, not after the last
                                        // one.
                                        if (i < leaders.lastIndex) Divider()
                                    }
                                }
                            }
                        }
                        // Each collected section becomes one lazy item in insertion order: Next
                        // Match, Players, then Stat leaders.
                        itemsIndexed(composable) { _, block -> block() }
                    }
                }
                "Table" -> {
                    // The Table tab shows only this team's row of its group, under the group's
                    // column headers. Without the row it shows nothing.
                    val row = inGroup?.rows?.firstOrNull { it.team.id == team.id }
                    if (row != null) {
                        item { HubSection(inGroup?.name ?: "Standings") }
                        item {
                            HubPanelColumn(pad = PaddingValues(horizontal = dpx(16))) {
                                StandingsHeader(inGroup?.cols.orEmpty()); Divider()
                                StandingRow(row)
                            }
                        }
                    }
                }
                "Schedule" -> { detail?.let { d -> hubDaySections(d.next, ctx) } }
                "Results" -> { detail?.let { d -> hubDaySections(d.last.asReversed()) { ScoreCard(it, ctx) } } }
                "Squad" -> {
                    detail?.let { d ->
                        if (d.roster.isEmpty()) item { HubEmpty(AIcon.Person, "No squad.", "ESPN delivered no roster for this team.") }
                        else item {
                            // FlowRow wraps the fixed-width 185-dp cards onto as many lines as the
                            // width needs, inside a single lazy item.
                            androidx.compose.foundation.layout.FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                d.roster.forEach { p ->
                                    PlayerCard(
                                        p,
                                        show = false,
                                        onLoadImage = null,
                                        modifier = Modifier.width(185.dp),
                                        onClick = TeamCenterPagePlayerOpen(p, ctx, league)
                                    )
                                }
                            }
                        }
                    }
                }
                "Statistics" -> { detail?.stats?.let { rows -> itemsIndexed(rows) { _, (n, vals) -> TeamStatRow(n, vals) } } }
            }
        }
    }
}

/**
 * One statistics category: its name, then a line for each name/value pair with a divider under it.
 */
@Composable
private fun TeamStatRow(name: String, vals: List<Pair<String, String>>) {
    Column {
        Text(name, color = Color.White, fontSize = spx(16), fontWeight = FontWeight.Bold)
        vals.forEach { (n, v) ->
            Row(
                Modifier.fillMaxWidth().padding(vertical = dpx(7)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name takes the free width and is cut with an ellipsis, which keeps the value
                // at the right edge.
                Text(n, color = Muted, fontSize = spx(14), modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                Leading()
                Text(v, color = Color.White, fontSize = spx(14), fontWeight = FontWeight.Bold)
            }
            Divider()
        }
    }
}

// Team centre page body: loading/error state, the three fact panels, and the
// next-games and recent-games sections whose "Show all" actions switch the page tab.
private fun LazyListScope.teamDetail(
    page: SportTeamData.Detail?,
    group: SportStandings.Group?,
    team: SportData.Team,
    failedState: MutableState<Boolean>,
    retryState: MutableState<Int>,
    tabState: MutableState<String>,
) {
    val detail = page
    // Without a detail the section is a single item: a retry prompt once loading failed, or a
    // loading hint before that. The return keeps the panels and game lists out.
    if (detail == null) {
        item("detail") {
            if (failedState.value) {
                HubEmpty(
                    icon = AIcon.Warning,
                    title = "No details available.",
                    message = "ESPN delivered no data for this team right now.",
                    actionLabel = "Try again",
                    onAction = remember { { retryState.value = retryState.value + 1 } },
                )
            } else {
                HubLoading("Loading details …")
            }
        }
        return
    }
    // The weights 0.8, 1.4 and 1 sum to 3.2, so the panels get about 25%, 44% and 31% of the width
    // left after the 14-dpx gaps.
    item("facts") {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dpx()),
            verticalAlignment = Alignment.Top,
        ) {
            HubPanel(Modifier.weight(0.8f)) {
                this@HubPanel.currentPositionContent(detail, group, team)
            }
            HubPanel(Modifier.weight(1.4f)) {
                this@HubPanel.recentGamesContent(detail)
            }
            HubPanel(Modifier.weight(1f)) {
                this@HubPanel.nextGameContent(detail, team)
            }
        }
    }
    val upcoming = detail.next
    val recent = detail.last
    item("nexthead") {
        HubSectionTitle(
            "Next games",
            pill = "Show all",
            onPillClick = remember { { tabState.value = "Schedule" } },
        )
    }
    // The "on" and "ol" prefixes keep keys distinct when the same game appears in both the next
    // and the last lists.
    items(upcoming, key = { "on" + it.key }) { NextGameCard(it, team) }
    item("recenthead") {
        HubSectionTitle(
            "Recent games",
            pill = "Show all",
            onPillClick = remember { { tabState.value = "Results" } },
        )
    }
    // Recent games use the compact row with logos and the winner emphasised, without a date.
    items(recent, key = { "ol" + it.key }) { MiniGameRow(it, true, Modifier.padding(vertical = 1.dp), showDate = false, emphasizeWinner = true) }
}

@Composable
private fun ColumnScope.currentPositionContent(
    detail: SportTeamData.Detail,
    group: SportStandings.Group?,
    team: SportData.Team,
) {
    Text("Current position", color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold)
    // Fall back to the standings row of this team when the detail has no rank
    val rank = detail.rank.ifBlank {
        group?.rows?.firstOrNull { it.team.id == team.id }?.rank.orEmpty()
    }
    if (rank.isNotBlank()) {
        // The rank is printed with a trailing dot, e.g. "3." for rank 3.
        Text("$rank.", color = Tok.textHi, fontSize = 48.spx(), fontWeight = FontWeight.ExtraBold, skipTranslation = true)
    }
    if (detail.points.isNotBlank()) {
        // The points get the translated "Pts" suffix. skipTranslation keeps the whole line from
        // being translated again.
        Text("${detail.points} ${Lang.tr("Pts")}", color = accent2, fontSize = 20.spx(), fontWeight = FontWeight.Bold, skipTranslation = true)
    }
    // The win/loss/draw text falls back to the plain record when it is blank.
    Text(detail.wld.ifBlank { detail.record }, color = muted, fontSize = 15.spx(), skipTranslation = true)
}

@Composable
private fun ColumnScope.recentGamesContent(detail: SportTeamData.Detail) {
    Text("Recent games", color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold)
    // At most the first three entries of the past games are shown. With none, "No results" follows
    // instead.
    detail.last.take(3).forEach { game ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
            TeamName(game.home, 2, Modifier.weight(1f), logoDp = 22)
            Text(
                scoreLine(game),
                Modifier.width(80.dp),
                color = Tok.textHi,
                fontSize = 16.spx(),
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                skipTranslation = true,
            )
            TeamName(game.away, 2, Modifier.weight(1f), logoDp = 22)
        }
    }
    if (detail.last.isEmpty()) {
        Text("No results", color = muted, fontSize = 15.spx())
    }
}

@Composable
private fun ColumnScope.nextGameContent(detail: SportTeamData.Detail, team: SportData.Team) {
    Text("Next game", color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold)
    // Only the first upcoming game is shown. No game gives "No game scheduled".
    val game = detail.next.firstOrNull()
    if (game == null) {
        Text("No game scheduled", color = muted, fontSize = 15.spx())
    } else {
        Text(dayLabel(game.start), color = muted, fontSize = 15.spx(), skipTranslation = true)
        // The opponent is whichever side is not this team, compared by id.
        val opponent = if (game.home.id == team.id) game.away else game.home
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
            TeamLogo(opponent.logo, opponent.abbr, dpx(34))
            Text(
                if (game.home.id == team.id) "vs ${opponent.short}" else "@ ${opponent.short}",
                color = Tok.textHi,
                fontSize = 17.spx(),
                fontWeight = FontWeight.Bold,
                skipTranslation = true,
            )
        }
        Text(hhmm(game.start), color = accent2, fontSize = 22.spx(), fontWeight = FontWeight.ExtraBold, skipTranslation = true)
    }
}

/**
 * One upcoming game as a clickable row: day and time, the teams or the event title, its group
 * name, and a play icon when channels are known.
 */
@Composable
fun UpcomingRow(game: SportData.Game, ctx: HubCtx) {
    FRow(onClick = { ctx.open(game) }) {
        Text(dayTime(game.start), Modifier.width(dpx(170)), accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, skipTranslation = true)
        if (game.solo) {
            // Solo events have no two sides, so title and note are joined, dropping blanks, e.g.
            // title "Grand Prix" with a blank note gives "Grand Prix".
            Text(listOf(game.title, game.note).filter { it.isNotBlank() }.joinToString(" · "), Modifier.weight(1f),
                color = Tok.textHi, fontSize = spx(16), maxLines = 1, skipTranslation = true)
        } else {
            TeamName(game.home, 0, Modifier.weight(1f), true, 26)
            Text("vs", Modifier.width(dpx(50)), color = muted, fontSize = spx(15), textAlign = TextAlign.Center)
            TeamName(game.away, 0, Modifier.weight(1f), false, 26)
        }
        Text(game.groupName, Modifier.width(dpx(180)), color = muted, fontSize = spx(13),
            textAlign = TextAlign.End, maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
        // The icon depends only on ctx.chans returning something. Clicking the row opens the game
        // either way.
        if (ctx.chans(game).isNotEmpty()) AppIcon(AIcon.Play, accent2, size = dpx(18))
    }
}

// Emits upcoming games (oldest first) or finished games (newest first), grouped under day headers.
private fun LazyListScope.gameList(g: List<SportData.Game>?, ctx: HubCtx, live: Boolean) {
    // A null list means the games are still loading. It shows the loading hint and emits nothing
    // else.
    if (g == null) { item(key = "load") { HubLoading() }; return }
    // Upcoming means any state other than 2, earliest first. Finished means state 2, newest first.
    val shown = if (live) g.filter { it.state != 2 }.sortedBy { it.start }
    else g.filter { it.state == 2 }.sortedByDescending { it.start }

    val vis = filterVisibleGames(shown, ctx.live)
    // "All hidden" is reported separately from "none in the period", so an active channel filter
    // isn't mistaken for a day with no games.
    if (vis.allHidden) {
        item(key = "hidden") {
            HubEmpty(AIcon.Info, "Live Unavailable", 
                "No live provider is active. Go to Settings and add an IPTV playlist to enable the AI-driven live schedule.")
        }
        return
    }

    val display = vis.shown
    if (display.isEmpty()) {
        item(key = "e") {
            HubEmpty(AIcon.Info, if (live) "No games scheduled" else "No results",
                "ESPN delivers no games for this period.")
        }
        return
    }
    // The list is sorted, so games of one day are adjacent, and a header is emitted only when the
    // label changes, e.g. labels A, A, B give headers A and B.
    var lastDay = ""
    display.forEach { gr ->
        val d = dayLabel(gr.start)
        if (d != lastDay) {
            item(key = "d$d") {
                Text(d, Modifier.padding(start = dpx(12), top = dpx(10)), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, skipTranslation = true)
            }
            lastDay = d
        }
        item(key = "g${gr.key}") {
            MatchRow(gr, ctx.chans(gr).isNotEmpty()) { ctx.open(gr) }
        }
    }
}

// Emits a category header followed by at most `limit` ranked leader rows.
private fun LazyListScope.leaderItems(c: SportLeaders.Category, league: SportData.League, ctx: HubCtx, limit: Int) {
    // The header key is "c" plus the category name, so two categories with one name in the same
    // list would clash as lazy keys.
    item(key = "c${c.name}") {
        Text(c.title, Modifier.padding(start = dpx(12), top = dpx(10)), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, skipTranslation = true)
    }
    // Rows are numbered from 1 by list position, not by any rank field of the leader.
    val leaders = c.leaders.take(limit)
    items(leaders.size) { idx ->
        val l = leaders[idx]
        FRow(onClick = {
            // Open the in-app player profile only when the leader carries an athlete id.
            if (l.id.isNotBlank()) ctx.nav.open(HubPage.Player(league, l.id, l.name))
        }) {
            Text("${idx + 1}", Modifier.width(dpx(36)), color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold, skipTranslation = true)
            Text(l.name, Modifier.weight(1f), color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, maxLines = 1, skipTranslation = true)
            teamLogo(24, l.teamLogo, "")
            Text(l.team, Modifier.width(dpx(220)), color = muted, fontSize = spx(15), maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
            Text(l.detail, Modifier.width(dpx(260)), color = muted, fontSize = spx(14), maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
            Text(l.value, Modifier.width(dpx(60)), color = accent2, fontSize = spx(18), fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.End, skipTranslation = true)
        }
    }
}

/** Heading above a panel of the team page. */
@Composable
private fun HubSection(title: String) =
    Text(title, Modifier.padding(top = dpx(14), bottom = dpx(6)), color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold)

/** A card-coloured panel holding the rows of one team-page section, padded by [pad]. */
@Composable
private fun HubPanelColumn(pad: PaddingValues, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(DS.radiusM)
    // The clip comes before the background so the card colour has rounded corners. The padding
    // comes last, so content sits inside the border.
    Column(
        Modifier.fillMaxWidth().clip(shape).background(Tok.card).border(1.dp, Tok.line, shape).padding(pad),
        content = content,
    )
}

/**
 * Setting the selection to null closes the article dialog in HubNewsRow.
 */
private fun clearSelectedArticle(state: MutableState<SportNews.Article?>) {
    state.value = null
}

@Composable
private fun ArticleDetailOverlay(
    article: SportNews.Article,
    closeFocus: FocusRequester,
    selected: MutableState<SportNews.Article?>
) {
    // 0.6 of the width works because the dialog's platform default width is turned off.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .clip(RoundedCornerShape(DS.radiusM))
            .background(Bg)
            .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(12))
    ) {
        // The picture is drawn only when the article has an image, cropped to a 240-dp band.
        if (article.image != null) {
            AsyncImage(
                model = article.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .clip(RoundedCornerShape(DS.radiusS)),
                contentScale = ContentScale.Crop
            )
        }
        Text(
            article.league,
            color = Accent2,
            fontSize = spx(14),
            fontWeight = FontWeight.Bold,
            skipTranslation = true
        )
        Text(
            article.headline,
            color = Tok.textHi,
            fontSize = spx(24),
            fontWeight = FontWeight.ExtraBold,
            skipTranslation = true
        )
        if (article.text.isNotBlank()) {
            Text(
                article.text,
                color = Tok.textMid,
                fontSize = spx(17),
                skipTranslation = true
            )
        }
        // The Close button holds the focus requester that HubNewsRow's effect focuses when the
        // dialog opens.
        PillButton(
            "Close",
            Modifier.focusRequester(closeFocus),
            onClick = { clearSelectedArticle(selected) }
        )
    }
}


/** League tile of the Leagues tab: logo and name; a followed league shows gold; OK opens its league centre. */
@Composable
private fun LeagueTile(league: SportData.League, ctx: HubCtx) {
    // The open action is remembered per ctx and league, so the tile keeps one click lambda across
    // recompositions.
    val open = remember(ctx, league) { HubLeagueOpen(ctx, league) }
    // Gold is derived from the league path being in the favourite leagues on each composition.
    LogoTile(league.name, league.name, SportData.leagueLogos[league.path].orEmpty(), gold = league.path in SportHubFavs.leagues, onClick = open)
}

/** News row card: picture, league and headline; OK opens the article reader. */
@Composable
private fun NewsCard(article: SportNews.Article, onClick: () -> Unit) {
    HubCardBox(Modifier.width(dpx(320)), onClick = onClick) {
        if (article.image != null) {
            // Cards without an image show only the league and the headline, cut to two lines.
            AsyncImage(article.image, null, Modifier.fillMaxWidth().height(dpx(160)).clip(RoundedCornerShape(DS.radiusS)), contentScale = ContentScale.Crop)
        }
        Text(article.league, color = accent2, fontSize = spx(13), fontWeight = FontWeight.Bold, maxLines = 1, skipTranslation = true)
        Text(article.headline, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis, skipTranslation = true)
    }
}

@Composable
private fun LazyItemScope.loadingGamesText() = HubLoading("Loading games …")

@Composable
private fun LazyItemScope.allHiddenText() =
    HubEmpty(AIcon.Info, "All games are hidden", "Only games with a matching channel are shown, and none has one right now.")

/**
 * These helpers read the page's states when leagueCenterPageContent builds the list: standings
 * here, then leaders, then games.
 */
private fun leagueCenterPageLambda115(tables: State<List<SportStandings.Group>?>): List<SportStandings.Group>? = tables.value

private fun leagueCenterPageLambda117(leaders: State<List<SportLeaders.Category>?>): List<SportLeaders.Category>? = leaders.value

private fun leagueCenterPageLambda123(games: State<List<SportData.Game>?>): List<SportData.Game>? = games.value

/**
 * Writing a tab name here switches the league centre. leagueCenterPageContent's pills call it with
 * "Table" or the top-leaders label.
 */
private fun leagueCenterPageLambda120(sel: MutableState<String?>, key: String) { sel.value = key }

/** Saves or removes the team, with the logo the page shows. */
private fun toggleTeamFavorite(context: Context, league: SportData.League, team: SportData.Team, logo: String?) =
    SportHubFavs.toggleTeam(context, league, team.copy(logo = logo))

/** A game in a team-page panel; a divider sits above every game but the first. */
@Composable
private fun HubMatchCard(game: SportData.Game, ctx: HubCtx, showDivider: Boolean) {
    if (showDivider) Divider()
    // The open action is remembered per ctx and game. The play hint depends on ctx.chans returning
    // channels.
    MatchRow(game, ctx.chans(game).isNotEmpty(), onClick = remember(ctx, game) { TeamCenterPageGameOpen(ctx, game) })
}

/** A squad member: a roster row ([show]) or a card with the photo on top. */
@Composable
private fun PlayerCard(
    p: SportTeamData.Person,
    show: Boolean,
    onLoadImage: (() -> Unit)?,
    modifier: Modifier = Modifier,
    showDivider: Boolean = false,
    onClick: () -> Unit,
) {
    // The divider is drawn before the row, so the first card passes showDivider = false.
    if (showDivider) Divider()
    if (show) {
        // The row form lays out the person through TeamCenterPageInfoRow inside the row's scope.
        FRow(onClick, modifier) { TeamCenterPageInfoRow(p)(this) }
    } else {
        HubCardBox(modifier, onClick = onClick) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { TeamLogo(p.photo, p.name.take(2), dpx(96)) }
            Text(p.name, color = Tok.textHi, fontSize = spx(15), fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
            // Blank parts are dropped, e.g. jersey "10" and position "F" give "#10 · F".
            Text(listOf(p.jersey.takeIf { it.isNotBlank() }?.let { "#$it" }.orEmpty(), p.pos).filter { it.isNotBlank() }.joinToString(" · "),
                color = muted, fontSize = spx(13), maxLines = 1, skipTranslation = true)
        }
    }
}

/** Column heads of a one-row standings panel. */
@Composable
private fun StandingsHeader(cols: List<String>) {
    Row(Modifier.fillMaxWidth().padding(vertical = dpx(6)), verticalAlignment = Alignment.CenterVertically) {
        Text("#", Modifier.width(dpx(28)), color = muted, fontSize = spx(14), fontWeight = FontWeight.Bold, skipTranslation = true)
        Text(Lang.tr("Team"), Modifier.weight(1f), color = muted, fontSize = spx(14), fontWeight = FontWeight.Bold)
        // Every column heading is 62 dp wide and right-aligned, the same as StandingRow's cells,
        // so headings sit over their values.
        cols.forEach { c -> Text(c, Modifier.width(dpx(62)), color = muted, fontSize = spx(14), fontWeight = FontWeight.Bold, textAlign = TextAlign.End) }
    }
}

@Composable
private fun StandingRow(row: SportStandings.Row) {
    Row(Modifier.fillMaxWidth().padding(vertical = dpx(6)), verticalAlignment = Alignment.CenterVertically) {
        Text(row.rank, Modifier.width(dpx(28)), color = accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, skipTranslation = true)
        TeamName(row.team, 0, Modifier.weight(1f), logoDp = 26)
        // Cells are drawn in the row's order, so they line up only when there are as many cells as
        // StandingsHeader has columns.
        row.cells.forEach { c -> Text(c, Modifier.width(dpx(62)), color = Tok.textHi, fontSize = spx(15), textAlign = TextAlign.End, skipTranslation = true) }
    }
}

/** Games under a heading per day, in the given order; without [row] each game is an [UpcomingRow]. */
private fun LazyListScope.hubDaySections(
    games: List<SportData.Game>,
    ctx: HubCtx? = null,
    row: @Composable (SportData.Game) -> Unit = { g -> UpcomingRow(g, ctx!!) },
) {
    // groupBy keeps days in order of first appearance. Unlike gameList, a day that appears again
    // later joins its earlier group instead of getting a second header.
    games.groupBy { dayLabel(it.start) }.forEach { (day, list) ->
        item(key = "d$day") {
            Text(day, Modifier.padding(start = dpx(12), top = dpx(10)), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, skipTranslation = true)
        }
        // The default row asserts that ctx is non-null, so callers that leave out row must pass
        // ctx.
        items(list, key = { "g${it.key}" }) { g -> row(g) }
    }
}

/** A finished game: time, both teams and the score; OK opens the match centre. */
@Composable
private fun ScoreCard(game: SportData.Game, ctx: HubCtx) =
    ResultRow(game.start, game.home.name, game.home.logo, game.away.name, game.away.logo,
        if (game.state == 0) "" else scoreLine(game), remember(ctx, game) { TeamCenterPageGameOpen(ctx, game) })

/** Gap between a statistic's name and its value. */
@Composable
private fun Leading() = Spacer(Modifier.width(dpx(12)))

/** One upcoming game of the team: day and time, then "vs" (home) or "@" (away) and the opponent. */
@Composable
private fun NextGameCard(game: SportData.Game, team: SportData.Team) {
    // Home is decided by comparing team ids. The opponent is the other side.
    val home = game.home.id == team.id
    val opponent = if (home) game.away else game.home
    FRow {
        Text(dayTime(game.start), Modifier.width(dpx(170)), color = accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, skipTranslation = true)
        TeamLogo(opponent.logo, opponent.abbr, dpx(26))
        Text(if (home) "vs ${opponent.short}" else "@ ${opponent.short}", color = Tok.textHi, fontSize = spx(16), skipTranslation = true)
    }
}

/** A past game on one line; [withLogos] shows the crests, [emphasizeWinner] dims the loser. */
@Composable
private fun MiniGameRow(game: SportData.Game, withLogos: Boolean, modifier: Modifier, showDate: Boolean, emphasizeWinner: Boolean) {
    // TeamName gets 2 when the winner is emphasised and 0 otherwise.
    val side = if (emphasizeWinner) 2 else 0
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
        if (showDate) Text(dayLabel(game.start), Modifier.width(dpx(110)), color = muted, fontSize = spx(14), skipTranslation = true)
        // The home name is trailing-aligned toward the score in the middle. A logo size of 0 is
        // passed when logos are off.
        TeamName(game.home, side, Modifier.weight(1f), trailing = true, logoDp = if (withLogos) 22 else 0)
        Text(scoreLine(game), Modifier.width(dpx(80)), color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, skipTranslation = true)
        TeamName(game.away, side, Modifier.weight(1f), logoDp = if (withLogos) 22 else 0)
    }
}

/**
 * Favourites view: fetches games for the leagues touched by favourites over several days, merges
 * them with the live feed's favourite games, and shows them under Teams, Leagues and Players
 * sections.
 */
@Composable
fun HubFavorites(state: SportFeed.State, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    // The section is a plain string matched against the keys HubFavSegment passes to onSelect.
    var section by remember { mutableStateOf("Teams") }
    // Paths of every league the favorites touch: saved leagues, each team's league (all fetchable
    // team leagues when a team has none) and every league of a saved sport.
    val fl = SportHubFavs.teamList()
    // The path set is recomputed only when one of the three favourite counts changes.
    val favPathsKey = remember(fl.size, SportHubFavs.leagues.size, SportHubFavs.sports.size) {
        val p = HashSet<String>(); p.addAll(SportHubFavs.leagues)
        // A favourite team without a league path adds every fetchable league of kind 0, so its
        // games are found whatever league it plays in.
        fl.forEach { f -> if (f.path.isNotBlank()) p.add(f.path) else SportLeagues.fetchable().filter { it.kind == 0 }.forEach { l -> p.add(l.path) } }
        SportData.LEAGUES.filter { it.sport in SportHubFavs.sports }.forEach { l -> p.add(l.path) }
        // Sorting makes the memo key independent of set order, e.g. {"b/y","a/x"} always gives
        // "a/x,b/y".
        p.toList().sorted()
    }
    // For example, paths "a/x" and "b/y" give the key "hub:favs|a/x,b/y". A different set of
    // leagues gets its own cached games.
    val favMemoKey = "hub:favs|" + favPathsKey.joinToString(",")
    val favRaw by produceState(
        initialValue = @Suppress("UNCHECKED_CAST") (HubMemo.get(favMemoKey) as List<SportData.Game>?),
        key1 = favPathsKey
    ) {
        val cached = @Suppress("UNCHECKED_CAST") (HubMemo.get(favMemoKey) as List<SportData.Game>?)
        value = cached
        // Only leagues from SportData.LEAGUES are fetched. A favourite path missing from it adds
        // nothing to the fetch.
        val favLeagues = SportData.LEAGUES.filter { it.path in favPathsKey }
        val all = ArrayList<SportData.Game>()
        // fan out across a window of day offsets around today (past and future), publishing
        // partial results as each day arrives and caching the final list.
        val favOffsets = listOf(0, 1, -1, 2, 3, -2, 4, 5, 6)
        for (off in favOffsets) {
            // Each offset becomes a date string in the app's configured time zone.
            val df = SportData.ymd(off, General.zone())
            val perLeague = coroutineScope {
                // Each league's fetch runs on Dispatchers.IO. A failure becomes an empty list, so
                // one bad league does not lose the day's other games.
                favLeagues.map { lg -> async(Dispatchers.IO) { runCatching { SportData.fetch(lg, df) }.getOrDefault(emptyList()) } }.awaitAll()
            }
            all.addAll(perLeague.flatten())
            // HubMemo.publishPartial, given whether a cached list existed, decides if the games so
            // far replace the shown value before all days finish.
            if (HubMemo.publishPartial(cached != null)) value = all.filter(SportHubFavs::isFavGame).distinctBy { it.key }
        }
        // The final list keeps only favourite games, first copy per key, and is cached under the
        // key for the next visit.
        val final = all.filter(SportHubFavs::isFavGame).distinctBy { it.key }
        HubMemo.put(favMemoKey, final); value = final
    }
    // The fetch above is set up before this check, so a composition with no favourites still keeps
    // its state slots stable.
    if (SportHubFavs.isEmpty()) {
        HubEmpty(
            AIcon.StarOutline, "No favorites yet",
            "Save teams, competitions, players or sports. They appear here with their games.",
            "Discover sports", modifier = Modifier,
            onAction = remember(ctx) { { favoritesGoTabThree(ctx) } }
        )
        return
    }
    // fetched favorite games plus the feed's favorite games; a later entry with the same key
    // replaces an earlier one, and the latest live copy of each game wins.
    val favGames = (favRaw ?: emptyList()) + state.games.filter { SportHubFavs.isFavGame(it) }
    // associateBy keeps the last game per key, so a feed copy replaces a fetched one.
    // SportFeed.latest then overrides either when it holds that key.
    val favGames2 = favGames.associateBy { it.key }.values.map { SportFeed.latest[it.key] ?: it }
    // Live means state 1. The caps of 30 upcoming and 20 past games apply before the hide filter,
    // so fewer may show.
    val favLive = filterVisibleGames(favGames2.filter { it.state == 1 }.sortedBy { it.start }, ctx.live).shown
    // upcoming and past are capped.
    val favNext = filterVisibleGames(favGames2.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }.take(30), ctx.live).shown
    val favPast = filterVisibleGames(favGames2.filter { it.state == 2 }.sortedByDescending { it.start }.take(20), ctx.live).shown
    LazyColumn(
        Modifier, contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 8.dpx), verticalArrangement = Arrangement.spacedBy(8.dpx)
    ) {
        item {
            // The leagues count includes followed sports, since both are listed under the Leagues
            // section.
            HubFavSegment(
                section,
                { section = it },
                fl.size,
                SportHubFavs.leagues.size + SportHubFavs.sports.size,
                SportHubFavs.players.size
            )
        }
        if (section == "Teams") {
            if (fl.isEmpty()) {
                item { Text("No favorite teams", color = AColors.DimText, fontSize = 13.sp) }
            } else item {
                // A long press removes the team through toggleTeamName, which gets the name in two
                // arguments together with its path and id.
                HubFavTeamCards(fl, select = { OpenTeamAction(it, ctx)() }, remove = { SportHubFavs.toggleTeamName(context, it.name, it.name, it.path, it.id) })
            }
            val tNext = favNext
            if (tNext.isNotEmpty()) {
                item { Text("Upcoming", color = AColors.DimText, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier); Spacer(Modifier.height(6.dpx)) }
                item { Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) { tNext.forEach { g -> SportGameCard(g, ctx.onOpenGame) } } }
            }
            if (favLive.isNotEmpty()) {
                item { Text("Live now", color = AColors.DimText, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier); Spacer(Modifier.height(6.dpx)) }
                item { Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) { favLive.forEach { g -> SportGameCard(g, ctx.onOpenGame) } } }
            }
            if (favPast.isNotEmpty()) {
                item { Text("Past", color = AColors.DimText, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier); Spacer(Modifier.height(6.dpx)) }
                item { Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) { favPast.forEach { g -> SportGameCard(g, ctx.onOpenGame) } } }
            }
            // favRaw is null only before any result is set, so the spinner covers the first fetch.
            // A loaded empty list shows the text instead.
            if (tNext.isEmpty() && favLive.isEmpty() && favPast.isEmpty()) {
                // favorites are loading (fetch in-flight). Spinner instead of a vacuous "No upcoming games".
                if (favRaw == null) item { Box(Modifier.fillMaxWidth().padding(vertical = 10.dpx), contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(24.dpx), strokeWidth = 2.5.dpx) } }
                else item { Text("No upcoming games for favorite teams", color = AColors.DimText, fontSize = 12.sp) }
            }
        }
        if (section == "Leagues") {
            // A path with no known league gets a placeholder whose label is the uppercased text
            // after the first slash, e.g. "soccer/eng.1" gives "ENG.1". A path without a slash is
            // used whole.
            val leagues = SportHubFavs.leagues.map { p -> SportData.LEAGUES.firstOrNull { it.path == p } ?: SportData.League(p.substringAfter("/").uppercase(), p, p) }
            if (leagues.isEmpty() && SportHubFavs.sports.isEmpty()) {
                item { Text("No favorite leagues", color = AColors.DimText, fontSize = 13.sp) }
            } else {
                item {
                    // The game list is derived from favRaw and the league list and recomputed only
                    // when either changes.
                    val lg by remember(favRaw, leagues) {
                        derivedStateOf {
                            val cur = favRaw ?: emptyList(); val lset = leagues.mapNotNull { it.path }.toHashSet()
                            // Games match by league name or by resolved league path, and games
                            // whose statusKind is 2 are dropped. Sorting on state != 1 puts live
                            // games first, because false sorts before true, then by start.
                            cur.distinctBy { it.key }.filter { it.league in leagues.map { l -> l.name } || SportData.leagueOf(it)?.path in lset }.filter { (it.state == 1 || it.state == 0 || it.state == 2) && statusKind(it) != 2 }.sortedWith(compareBy<SportData.Game> { it.state != 1 }.thenBy { it.start })
                        }
                    }
                    Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) {
                        leagues.forEach { lgf ->
                            hubFavLeagueRow(lgf, ctx, context)
                        }
                        // sport favorites show a coverage card when one exists
                        SportHubFavs.sports.forEach { s ->
                            if (s.uppercase() in SportHubFavs.SPORT_COVERAGE) SportCoverageCard(s, ctx.live, onOpenGame = ctx.onOpenGame, onOpenLeague = { lk, lb -> ctx.onOpenLeague(lk, lb) })
                            else ASurface(shape = RoundedCornerShape(8.dpx), modifier = Modifier.fillMaxWidth()) { Text(s, color = AColors.Text, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(10.dpx)) }
                        }
                        lg.forEach { g -> SportGameCard(g, ctx.onOpenGame) }
                    }
                }
            }
        }
        if (section == "Players") {
            if (SportHubFavs.players.isEmpty()) {
                item { Text("No favorite players", color = AColors.DimText, fontSize = 13.sp) }
            } else item {
                Column(Modifier, verticalArrangement = Arrangement.spacedBy(6.dpx)) {
                    // Every followed player is a card with the name and a stat line. The line says
                    // "Favorite player" while playerStatLine is still blank.
                    SportHubFavs.players.forEach { nm -> ASurface(shape = RoundedCornerShape(8.dpx), border = BorderStroke(1.dp, AColors.Glass2P), modifier = Modifier.fillMaxWidth()) { Column(Modifier.padding(10.dpx)) { val st = playerStatLine(nm); Text(nm.name, color = AColors.Text, fontWeight = FontWeight.SemiBold, fontSize = 13.sp); Text(if (st.isNotBlank()) st else "Favorite player", color = AColors.DimText, fontSize = 11.sp) } } }
                }
            }
        }
    }
}

/**
 * Moves the hub to tab 3 with no extra argument.
 */
private fun favoritesGoTabThree(ctx: HubCtx) = ctx.goTab(3, null)

/** Game cards of the favourites open a game the hub's way: a live one with a channel plays, any other opens its match centre. */
private val HubCtx.onOpenGame: (SportData.Game) -> Unit get() = ::select

/** Opens the league centre of the competition with this path and name. */
private fun HubCtx.onOpenLeague(path: String, name: String) {
    // Both path and name must match a known league. Otherwise the call does nothing.
    SportData.LEAGUES.firstOrNull { it.path == path && it.name == name }?.let { HubLeagueOpen(this, it)() }
}

/** A favourite game as the hub's game card, with the channels already matched to it. */
@Composable
private fun SportGameCard(g: SportData.Game, onOpen: (SportData.Game) -> Unit) =
    GameCard(g, SportWatch.cachedChannels(g).orEmpty(), Modifier) { onOpen(g) }

/** The favourites' sections with their counts as hub tabs; [onSelect] gets the section's name. */
@Composable
private fun HubFavSegment(section: String, onSelect: (String) -> Unit, teams: Int, leagues: Int, players: Int) {
    // Labels carry the translated section name and its count, e.g. 4 teams give "Teams (4)" in
    // English. Insertion order fixes the tab order.
    val labels = linkedMapOf("Teams" to "${Lang.tr("Teams")} ($teams)", "Leagues" to "${Lang.tr("Leagues")} ($leagues)", "Players" to "${Lang.tr("Players")} ($players)")
    // A selected label is mapped back to its section key. A label with no match is ignored.
    HubTabs(labels.values.toList(), labels[section].orEmpty()) { l -> labels.entries.firstOrNull { it.value == l }?.let { onSelect(it.key) } }
}

/** Followed teams as tiles: OK [select]s a team, a long press [remove]s it. */
@Composable
private fun HubFavTeamCards(teams: List<SportHubFavs.TeamFav>, select: (SportHubFavs.TeamFav) -> Unit, remove: (SportHubFavs.TeamFav) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(14))) {
        // Tiles are keyed by the favourite's key, which must be unique among the followed teams.
        items(teams, key = { it.key }) { t ->
            HubCardBox(Modifier.width(dpx(150)), onLongClick = { remove(t) }, onClick = { select(t) }) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { TeamLogo(t.logo, t.short, dpx(64)) }
                Text(t.name, Modifier.fillMaxWidth(), color = Tok.textHi, fontSize = spx(14), fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 2, overflow = TextOverflow.Ellipsis, skipTranslation = true)
            }
        }
    }
}

/** A followed league: OK opens its league centre, a long press unfollows it. */
@Composable
private fun hubFavLeagueRow(league: SportData.League, ctx: HubCtx, context: Context) {
    // The first argument is the click action, remembered per ctx and league. The long press
    // toggles, and so removes, the league favourite.
    FRow(remember(ctx, league) { HubLeagueOpen(ctx, league) }, onLongClick = { SportHubFavs.toggleLeague(context, league.path) }) {
        TeamLogo(SportData.leagueLogos[league.path], league.name.take(2), dpx(28))
        Text(league.name, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, skipTranslation = true)
    }
}

/**
 * A followed sport the app has competitions for: its enabled competitions (OK opens one) and its
 * games the live feed holds now, each with the channels of [live] that show it.
 */
@Composable
private fun SportCoverageCard(sport: String, live: List<Item>, onOpenGame: (SportData.Game) -> Unit, onOpenLeague: (String, String) -> Unit) {
    // Sports match case-insensitively, so "soccer" and "SOCCER" pick the same enabled leagues.
    val leagues = SportLeagues.enabled().filter { it.sport.equals(sport, true) }
    // Only feed games in state 1 whose league name equals one of those leagues are listed,
    // earliest first.
    val games = SportFeed.snapshot().filter { g -> g.state == 1 && leagues.any { it.name == g.league } }.sortedBy { it.start }
    ASurface(shape = RoundedCornerShape(DS.radiusM), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(dpx(12)), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
            // The title uses the sport's label from SportData.SPORTS, or the raw key when no sport
            // matches.
            Text(SportData.SPORTS.firstOrNull { it.key.equals(sport, true) }?.label ?: sport, color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
                items(leagues, key = { it.path + it.name }) { l -> PillButton(l.name, Modifier) { onOpenLeague(l.path, l.name) } }
            }
            // If channel matching throws, the card shows the game without channels instead of
            // failing.
            games.forEach { g -> GameCard(g, runCatching { SportWatch.channels(g, live) }.getOrDefault(emptyList()), Modifier) { onOpenGame(g) } }
        }
    }
}

/** A followed player's line: the team and the season summary from the player's sheet, blank until it loads. */
@Composable
private fun playerStatLine(p: SportHubFavs.PlayerFav): String {
    // An unknown path gives no league, so the produced detail stays null and the line stays blank.
    val league = SportData.LEAGUES.firstOrNull { it.path == p.path }
    val d by produceState<SportPlayer.Detail?>(null, p.id, p.path) { if (league != null) value = SportPlayer.fetch(league, p.id) }
    // The team and up to three stats are joined, dropping blanks, e.g. team "Rovers" with stats G
    // 12 and A 5 gives "Rovers · G 12 · A 5".
    return d?.let { listOf(it.team).plus(it.stats.take(3).map { (k, v) -> "$k $v" }).filter { s -> s.isNotBlank() }.joinToString(" · ") }.orEmpty()
}
