/*
 * Builds the Compose content of the sports hub's favourites block, league team lists and team
 * page. The favourites builder fills a caller's LazyListScope: a header row with tabs, a row of
 * tiles chosen by the tab state, then live top tournaments, upcoming fixtures of followed teams
 * and recent results. LeagueCenterPage loads a league's teams in a LaunchedEffect, filters them by
 * a search query and can add section separators after the last team of each section.
 * TeamCenterPage loads a team's form in up to three stages and shows one of six tabs. Results that
 * arrive late are posted to the main looper and applied only while the navigator still points at
 * the same league or team.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.Row
import com.gallera.stream.SportData.League
import com.gallera.stream.SportData.Team
import com.gallera.stream.SportHubFavs.TeamFav
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.launch

// Forwarders that pass their arguments on to the lambda bodies of the league screens.

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258Lambda257(title: String, value: String, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258Lambda257(title, value, `$this$StatCell`, `$composer`, `$changed`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda35(`$league`: SportData.League, `$this$stickyHeader`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda35(`$league`, `$this$stickyHeader`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda205Lambda204(g: SportTeamData.Detail, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda205Lambda204(g, `$this$StatCell`, `$composer`, `$changed`)

/**
 * Returns the league's path, which the Competitions tab uses as the lazy item key.
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(lg: SportData.League) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(lg)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32(teams: List<*>, sport: HubCtx, `$this$detailsBySport`: LazyListScope) = HubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32(teams, sport, `$this$detailsBySport`)

/**
 * The cast to MutableState<String> is unchecked for its type argument, so a state that holds
 * another type fails only when its value is read as a String.
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(manageFav: MutableState<*>, k: String) = HubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(manageFav as MutableState<String>, k)

/**
 * Maps the arguments in order: sportsList becomes topTours, leaguesList becomes fTeams, allLeagues
 * becomes recent, manageFav becomes the tab state, leaders becomes the tiles and feed becomes the
 * fixtures state. The generic casts are unchecked, so a wrong element type shows up only when an
 * element is used.
 */
fun lambdaHubFavoritesLambda107Lambda106(
  sportsList: List<*>,
  leaguesList: List<*>,
  allLeagues: List<*>,
  manageFav: MutableState<*>,
  ctx: HubCtx,
  context: Context,
  leaders: List<*>,
  feed: State<*>,
  `$this$LazyColumn`: LazyListScope,
) = HubFavoritesLambda107Lambda106(sportsList as List<SportData.Game>, leaguesList as List<SportData.Game>, allLeagues as List<SportData.Game>, manageFav as MutableState<String>, ctx, context, leaders as List<SportHubFavs.TeamFav>, feed as State<List<SportData.Game>?>, `$this$LazyColumn`)

fun lambdaLeagueCenterPageLambda126Lambda125(ctx: HubCtx) = LeagueCenterPageLambda126Lambda125(ctx)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda94Lambda93Lambda92(ctx: HubCtx, manageFav: MutableState<*>) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda94Lambda93Lambda92(ctx, manageFav)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda222(g: SportTeamData.Detail, `$this$StatGrid`: ColumnScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda222(g, `$this$StatGrid`, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda260(g: SportPlayer.Detail, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda260(g, `$this$item`, `$composer`, `$changed`)

/**
 * The argument named feed is passed on as the tab state, cast to MutableState<String>, and leaders
 * becomes the list that the Teams tab shows.
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(
  leaders: List<*>,
  feed: MutableState<*>,
  sport: HubCtx,
  context: Context,
  `$this$LazyColumn`: LazyListScope,
) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(leaders as List<SportHubFavs.TeamFav>, feed as MutableState<String>, sport, context, `$this$LazyColumn`)

fun lambdaHubNewsRowLambda282Lambda281Lambda280Lambda277(a: SportNews.Article) = HubNewsRowLambda282Lambda281Lambda280Lambda277(a)

fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda145Lambda144Lambda143Lambda142(showNews: MutableState<*>) = LeagueCenterPageLambda152Lambda151Lambda150Lambda145Lambda144Lambda143Lambda142(showNews)

@Composable
fun lambdaHubFavoritesLambda107Lambda106Lambda97(
  ctx: HubCtx,
  context: Context,
  gameDays: List<*>,
  manageFav: MutableState<*>,
  `$this$item`: LazyItemScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = HubFavoritesLambda107Lambda106Lambda97(ctx, context, gameDays as List<SportHubFavs.TeamFav>, manageFav as MutableState<String>, `$this$item`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda38(adding: MutableState<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda38(adding, `$this$item`, `$composer`, `$changed`)

fun lambdaGameListLambda163Lambda162(g: SportData.Game, sport: HubCtx, `$this$grouped`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = gameListLambda163Lambda162(g, sport, `$this$grouped`, `$composer`, `$changed`)

fun lambdaHubLeaguesLambda9Lambda8(sport: HubCtx, `$this$bySport`: LazyListScope) = HubLeaguesLambda9Lambda8(sport, `$this$bySport`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda38Lambda37Lambda36(adding: MutableState<*>) = HubTeamsLambda48Lambda47Lambda46Lambda38Lambda37Lambda36(adding)

fun lambdaLeagueCenterPageLambda152Lambda131Lambda128Lambda127(showNews: MutableState<*>, news: String) = LeagueCenterPageLambda152Lambda131Lambda128Lambda127(showNews, news)

fun lambdaHubFavoritesLambda63(state: SportFeed.State, ctx: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = HubFavoritesLambda63(state, ctx, `$changed`, `$composer`, `$force`)

fun lambdaHubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4(sportLeagues: List<*>, ctx: HubCtx, `$this$sportLeagues`: LazyListScope) = HubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4(sportLeagues, ctx, `$this$sportLeagues`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda45Lambda44(teams: List<*>, league: SportData.League, sport: HubCtx, `$this$items`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda45Lambda44(teams, league, sport, `$this$items`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda229Lambda228Lambda227(adding: MutableState<*>) = TeamCenterPageLambda241Lambda240Lambda239Lambda229Lambda228Lambda227(adding)

fun lambdaTeamCenterPageLambda241Lambda195Lambda192Lambda191Lambda190(adding: MutableState<*>, news: String) = TeamCenterPageLambda241Lambda195Lambda192Lambda191Lambda190(adding, news)

fun lambdaUpcomingRowLambda112(g: SportData.Game, sport: HubCtx, `$this$TrendRow`: RowScope, `$composer`: Composer?, `$changed`: Int) = UpcomingRowLambda112(g, sport, `$this$TrendRow`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda234Lambda233Lambda232(adding: MutableState<*>) = TeamCenterPageLambda241Lambda240Lambda239Lambda234Lambda233Lambda232(adding)

fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda137(showNews: Boolean, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = LeagueCenterPageLambda152Lambda151Lambda150Lambda137(showNews, `$this$item`, `$composer`, `$changed`)

/**
 * Returns sport.key, the item key of the Sports tab.
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(sp: SportData.Sport) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(sp)

fun lambdaHubTeamsLambda49(ctx: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = HubTeamsLambda49(ctx, `$changed`, `$composer`, `$force`)

/**
 * Passes teams before sport, the reverse of this forwarder's own parameter order.
 */
fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda34(sport: HubCtx, teams: List<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda34(teams, sport, `$this$item`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda235(g: SportData.Game) = TeamCenterPageLambda241Lambda240Lambda239Lambda235(g)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262Lambda261(title: String, value: String, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262Lambda261(title, value, `$this$StatCell`, `$composer`, `$changed`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32Lambda29(tf: SportHubFavs.TeamFav) = HubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32Lambda29(tf)

fun lambdaUpcomingRowLambda110Lambda109(sport: HubCtx, g: SportData.Game) = UpcomingRowLambda110Lambda109(sport, g)

/**
 * Moves news ahead of $changed to match the target's parameter order.
 */
fun lambdaHubNewsRowLambda292(`$changed`: Int, news: List<*>, `$composer`: Composer?, `$force`: Int) = HubNewsRowLambda292(news, `$changed`, `$composer`, `$force`)

fun lambdaLeagueCenterPageLambda153(l: SportData.League, sport: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = LeagueCenterPageLambda153(l, sport, `$changed`, `$composer`, `$force`)

fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda132(
  sport: HubCtx,
  manageLeague: SportData.League,
  tm: SportData.Team,
) = LeagueCenterPageLambda152Lambda151Lambda150Lambda132(sport, manageLeague, tm)

fun lambdaHubFavoritesLambda62Lambda61(sport: HubCtx) = HubFavoritesLambda62Lambda61(sport)

fun lambdaHubNewsRowLambda291Lambda290Lambda289Lambda288Lambda287(readId: MutableState<*>) = HubNewsRowLambda291Lambda290Lambda289Lambda288Lambda287(readId)

fun lambdaHubTeamsLambda48Lambda24Lambda23Lambda20(lg: SportData.League) = HubTeamsLambda48Lambda24Lambda23Lambda20(lg)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda209(grp: SportTeamData.StatGroup, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda209(grp, `$this$item`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda224(detail: SportTeamData.Detail, team: SportData.Team, `$this$StatGrid`: ColumnScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda224(detail, team, `$this$StatGrid`, `$composer`, `$changed`)

fun lambdaHubTeamsLambda48Lambda24Lambda23(teams: ArrayList<*>, lg: SportData.League, isDiscover: MutableState<*>, `$this$details`: LazyListScope) = HubTeamsLambda48Lambda24Lambda23(teams, lg, isDiscover, `$this$details`)

fun lambdaGameListLambda163Lambda159(title: String, `$this$sectionTitle`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = gameListLambda163Lambda159(title, `$this$sectionTitle`, `$composer`, `$changed`)

fun lambdaLeagueCenterPageLambda152(
  sport: HubCtx,
  league: SportData.League,
  show: Boolean,
  source: String,
  state: State<*>,
  conference: State<*>,
  news: String,
  selectedTeam: State<*>,
  debounced: ArrayList<*>,
  focus: FocusRequester,
  isWide: Boolean,
  context: Context,
  showNews: MutableState<*>,
  `$this$BrandedBackdrop`: ColumnScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = LeagueCenterPageLambda152(
  sport, league, show, source, state, conference, news, selectedTeam, debounced, focus, isWide, context,
  showNews, `$this$BrandedBackdrop`, `$composer`, `$changed`,
)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda219(
  detail: SportTeamData.Detail,
  standings: SportStandings.Group?,
  team: SportData.Team,
  `$this$BrandedBackdrop`: ColumnScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = TeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda219(detail, standings, team, `$this$BrandedBackdrop`, `$composer`, `$changed`)

/**
 * Drops $composer and $changed like the forwarder above and casts the state to the String tab
 * state the header row reads.
 */
@Composable
fun lambdaHubFavoritesLambda107Lambda106Lambda76(adding: MutableState<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubFavoritesLambda107Lambda106Lambda76(adding as MutableState<String>, `$this$item`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda229(adding: MutableState<*>, `$this$HeroCard$default`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda229(adding, `$this$HeroCard$default`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda226(
  detail: SportTeamData.Detail,
  standings: SportStandings.Group?,
  team: SportData.Team,
  `$this$item`: LazyItemScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = TeamCenterPageLambda241Lambda240Lambda239Lambda226(detail, standings, team, `$this$item`, `$composer`, `$changed`)

fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda139(g: SportData.Game) = LeagueCenterPageLambda152Lambda151Lambda150Lambda139(g)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda234(adding: MutableState<*>, `$this$HeroCard$default`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda234(adding, `$this$HeroCard$default`, `$composer`, `$changed`)

fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda145Lambda144(showNews: MutableState<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = LeagueCenterPageLambda152Lambda151Lambda150Lambda145Lambda144(showNews, `$this$item`, `$composer`, `$changed`)

fun lambdaLeaderItemsLambda168(
  categories: List<*>,
  team: HubCtx,
  sp: SportData.League,
  `$this$LazyRow`: LazyItemScope,
  leader: Int,
  `$composer`: Composer?,
  `$changed`: Int,
) = leaderItemsLambda168(categories, team, sp, `$this$LazyRow`, leader, `$composer`, `$changed`)

/**
 * Returns the player id concatenated with the path, for example id "7" and path "nba" give "7nba".
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(pf: SportHubFavs.PlayerFav) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(pf)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258(g: SportPlayer.Detail, `$this$StatGrid`: LazyItemScope, idx: Int, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258(g, `$this$StatGrid`, idx, `$composer`, `$changed`)

fun lambdaHubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4Lambda1(lg: SportData.League) = HubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4Lambda1(lg)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda215(
  adding: MutableState<*>,
  showForm: MutableState<*>,
  `$this$HeroCard$default`: LazyItemScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = TeamCenterPageLambda241Lambda240Lambda239Lambda215(adding, showForm, `$this$HeroCard$default`, `$composer`, `$changed`)

fun lambdaGameListLambda163Lambda162Lambda161Lambda160(sport: HubCtx, g: SportData.Game) = gameListLambda163Lambda162Lambda161Lambda160(sport, g)

fun lambdaLeaderItemsLambda168Lambda166Lambda165(l: SportLeaders.Leader, sport: HubCtx, sp: SportData.League) = leaderItemsLambda168Lambda166Lambda165(l, sport, sp)

fun lambdaSportPlayerPageLambda266(
  g: SportPlayer.Detail,
  autoResolving: MutableState<*>,
  news: String,
  context: Context,
  league: SportData.League,
  `$this$BrandedBackdrop`: ColumnScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = SportPlayerPageLambda266(g, autoResolving, news, context, league, `$this$BrandedBackdrop`, `$composer`, `$changed`)

fun lambdaLeaderItemsLambda164(category: SportLeaders.Category, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = leaderItemsLambda164(category, `$this$item`, `$composer`, `$changed`)

/**
 * Returns "r" plus the game key, the key prefix of the recent-results rows.
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda103(g: SportData.Game) = HubFavoritesLambda107Lambda106Lambda103(g)

/**
 * Returns fav.key, the item key of the Teams tab.
 */
fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(tf: SportHubFavs.TeamFav) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(tf)

fun lambdaTeamCenterPageLambda242(used: SportData.League, mt: SportData.Team, ctx: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = TeamCenterPageLambda242(used, mt, ctx, `$changed`, `$composer`, `$force`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239(
  news: String,
  standings: SportStandings.Group?,
  detail: SportTeamData.Detail,
  team: HubCtx,
  used: SportData.Team,
  league: SportData.League,
  showForm: MutableState<*>,
  selected: MutableState<*>,
  adding: MutableState<*>,
  `$this$BrandedBackdrop`: LazyListScope,
) = TeamCenterPageLambda241Lambda240Lambda239(news, standings, detail, team, used, league, showForm, selected, adding, `$this$BrandedBackdrop`)

fun lambdaHubLeaguesLambda9Lambda8Lambda7Lambda6(sp: SportData.Sport, sportLeagues: ArrayList<*>, ctx: HubCtx, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubLeaguesLambda9Lambda8Lambda7Lambda6(sp, sportLeagues, ctx, `$this$item`, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263(g: SportPlayer.Detail, `$this$indexedItems`: LazyListScope) = SportPlayerPageLambda266Lambda265Lambda264Lambda263(g, `$this$indexedItems`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211(grp: SportTeamData.StatGroup, `$this$item`: LazyItemScope, idx: Int, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211(grp, `$this$item`, idx, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda205(g: SportTeamData.Detail, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda205(g, `$this$item`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211Lambda210(title: String, value: String, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211Lambda210(title, value, `$this$StatCell`, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda266Lambda265Lambda256Lambda255Lambda254(
  context: Context,
  league: SportData.League,
  news: String,
  g: SportPlayer.Detail,
): Unit = SportPlayerPageLambda266Lambda265Lambda256Lambda255Lambda254(context, league, news, g)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262(g: SportPlayer.Detail, `$this$item`: LazyItemScope, idx: Int, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262(g, `$this$item`, idx, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda251Lambda250(ctx: HubCtx) = SportPlayerPageLambda251Lambda250(ctx)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda215Lambda214Lambda213(adding: MutableState<*>) = TeamCenterPageLambda241Lambda240Lambda239Lambda215Lambda214Lambda213(adding)

/**
 * Adds every favourites item to the caller's LazyColumn, in a fixed order. Key prefixes keep a
 * game that appears in several lists from reusing one key, which Compose rejects inside a single
 * lazy list: live rows use "lt", next fixtures "n" and recent results "r".
 */
private fun HubFavoritesLambda107Lambda106(
    topTours: List<SportData.Game>,
    fTeams: List<SportData.Game>,
    recent: List<SportData.Game>,
    tab: MutableState<String>,
    ctx: HubCtx,
    context: Context,
    tiles: List<SportHubFavs.TeamFav>,
    list: State<List<SportData.Game>?>,
    scope: LazyListScope,
): Unit {
    // The header row with the star, the title and the tab strip; its fixed key keeps its state
    // when the lists below change.
    scope.item(key = "sub") { HubFavoritesLambda107Lambda106Lambda76(tab, this) }
    // The horizontal tile row whose contents depend on the selected tab.
    scope.item(key = "tiles") { HubFavoritesLambda107Lambda106Lambda97(ctx, context, tiles, tab, this) }
    // The live section, title included, is left out entirely when there are no live tournaments.
    if (topTours.isNotEmpty()) {
        scope.item(key = "lt") {
            Text(
                "Live top tournaments",
                color = Tok.textHi,
                fontSize = spx(18),
                fontWeight = FontWeight.SemiBold
            )
        }
        // Title example: tour "Cup" with home "A" and away "B" gives "Cup - A vs B"; an empty tour
        // drops the prefix, and a null match renders both names as "null" by Kotlin string
        // templates. An empty statusText shows "Soon" in the subtitle.
        scope.items(
            topTours,
            key = { g -> "lt${g.key}" },
        ) { g ->
            HubGameRow(
                title = (if (g.tour.isNotEmpty()) g.tour + " - " else "") + "${g.match?.home} vs ${g.match?.away}",
                sub = "${g.time} - ${g.statusText.ifEmpty { "Soon" }}",
                livecard = true,
                onClick = { openGame(ctx, g, "line_shop") }
            )
        }
    }
    // This heading is always added, even when no fixtures follow it.
    scope.item(key = "nt") {
        Text(
            "Next up - teams you follow",
            color = Tok.textHi,
            fontSize = spx(18),
            fontWeight = FontWeight.SemiBold
        )
    }
    // Shows the loading line only while the value read through HubFavoritesLambda60 is null and
    // there are no fixtures yet. Once that value is non-null, an empty fTeams shows the follow
    // prompt instead. When fTeams has entries, neither message is shown, whatever the state holds.
    if (HubFavoritesLambda60(list) == null && fTeams.isEmpty()) {
        scope.item(key = "nl") {
            Text(
                "Loading upcoming fixtures...",
                color = muted,
                fontSize = spx(14)
            )
        }
    } else if (fTeams.isEmpty()) {
        scope.item(key = "ne") {
            Text(
                "Follow teams to see upcoming fixtures (across all sports).",
                color = muted,
                fontSize = spx(14)
            )
        }
    }
    // Adding an empty list adds no rows, so the message items above are the only content of this
    // section in that case.
    scope.items(
        fTeams,
        key = { g -> HubFavoritesLambda107Lambda106Lambda101(g) },
    ) { g ->
        HubGameRow(
            title = "${g.match?.home} vs ${g.match?.away}",
            sub = "${
                if (g.tour.isNotEmpty()) g.tour + " - " else ""
            }${g.time} - ${g.statusText.ifEmpty { "Scheduled" }}",
            livecard = false,
            onClick = { openGame(ctx, g, "line_shop") }
        )
    }
    // Recent results, with their heading, appear only when the list is non-empty.
    if (recent.isNotEmpty()) {
        scope.item(key = "rt") {
            Text(
                "Recent results",
                color = Tok.textHi,
                fontSize = spx(18),
                fontWeight = FontWeight.SemiBold
            )
        }
        // Recent rows put the score between the team names and open the game on "match_overview",
        // while upcoming and live rows open on "line_shop".
        scope.items(
            recent,
            key = { g -> HubFavoritesLambda107Lambda106Lambda103(g) },
        ) { g ->
            HubGameRow(
                title = "${g.match?.home} ${g.match?.score}  -  ${g.match?.away}",
                sub = "${
                    if (g.tour.isNotEmpty()) g.tour + " - " else ""
                }${g.time} - ${g.statusText}",
                livecard = false,
                onClick = { openGame(ctx, g, "match_overview") }
            )
        }
    }
}

/**
 * Key of a Competitions row: the league path.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(league: SportData.League): Any =
    league.path

/**
 * Key of a Players row: id and path joined with no separator.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(fav: SportHubFavs.PlayerFav): Any =
    "${fav.id}${fav.path}"

/**
 * Key of a Sports row: the sport key.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(sport: SportData.Sport): Any =
    sport.key

/**
 * Key of a Teams row: the favourite's own key.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(fav: SportHubFavs.TeamFav): Any =
    fav.key

/**
 * Key of an upcoming-fixture row: "n" plus the game key, for example "n42".
 */
private fun HubFavoritesLambda107Lambda106Lambda101(game: SportData.Game): Any =
    "n${game.key}"

/**
 * Key of a recent-result row: "r" plus the game key, for example "r42", distinct from "n42" for
 * the same game.
 */
private fun HubFavoritesLambda107Lambda106Lambda103(game: SportData.Game): Any =
    "r${game.key}"

/**
 * Header row of the favourites block. Children are spaced by dpx(18) and centred vertically. The
 * tab strip gets weight 1f, so it takes whatever width the icon and the title leave.
 */
@Composable
private fun HubFavoritesLambda107Lambda106Lambda76(
    tab: MutableState<String>,
    scope: LazyItemScope,
): Unit =
    Row(
        Modifier,
        Arrangement.spacedBy(dpx(18)),
        Alignment.CenterVertically
    ) {
        // A gold star at dpx(30) marks the block.
        AppIcon(
            AIcon.Star,
            DS.gold,
            size = dpx(30)
        )
        Text(
            "My favorites",
            color = Tok.textHi,
            fontSize = spx(24),
            fontWeight = FontWeight.ExtraBold
        )
        // The four tab labels are the values the tile row matches on. The selected tab is read
        // through HubFavoritesLambda51, and a selection is written back through the callback
        // below.
        HubTabs(
            listOf("Teams", "Competitions", "Players", "Sports"),
            HubFavoritesLambda51(tab),
            null,
            Modifier.weight(1f),
            { HubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(tab, it) }
        )
    }

/**
 * Receives the label chosen in the tab strip and hands it to HubFavoritesLambda52 together with
 * the tab state.
 */
private fun HubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(
    tab: MutableState<String>,
    s: String,
): Unit {
    HubFavoritesLambda52(tab, s)
}

/**
 * Composes the tile row for the current tab and then, on the Sports tab only, a hint line below
 * it.
 */
@Composable
private fun HubFavoritesLambda107Lambda106Lambda97(
    ctx: HubCtx,
    context: Context,
    tTeams: List<SportHubFavs.TeamFav>,
    tab: MutableState<String>,
    scope: LazyItemScope,
): Unit {
    // Vertical padding dpx(10) and spacing dpx(14) between tiles.
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(10)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14)),
    ) {
        // The tile items are added inside this LazyRow's own scope, not the outer LazyColumn.
        HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(tTeams, tab, ctx, context, this)
    }
    // The hint only applies to the Sports tab
    if (HubFavoritesLambda51(tab) == "Sports") {
        Text(
            "OK on a sport saves it or removes it again.",
            color = muted,
            fontSize = spx(14)
        )
    }
}

/**
 * Chooses the tiles by the tab value. Players reads SportHubFavs.players, Competitions filters the
 * known leagues, Sports lists every sport, and any other value, "Teams" included, shows the passed
 * list. An "add" tile is appended in every case.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(
    list: List<SportHubFavs.TeamFav>,
    tab: MutableState<String>,
    ctx: HubCtx,
    context: Context,
    scope: LazyListScope,
): Unit {
    when (HubFavoritesLambda51(tab)) {
        "Players" -> {
            // Takes a snapshot with toList, so these items use the set's contents as they are at
            // this composition.
            val players = SportHubFavs.players.toList()
            scope.items(
                players,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(it) },
            ) { fav ->
                HubGameRow(
                    title = fav.label,
                    sub = "",
                    livecard = false,
                    onClick = { osKotlin(ctx, fav.path, fav.id, fav.label) }
                )
            }
        }

        "Competitions" -> {
            // Keeps the order of SportData.LEAGUES, not the order in which leagues were
            // favourited. A saved path that matches no entry in LEAGUES shows no row.
            val leagues = SportData.LEAGUES.filter { SportHubFavs.leagues.contains(it.path) }
            scope.items(
                leagues,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(it) },
            ) { league ->
                HubGameRow(
                    title = (league.emoji ?: "") + " " + league.name,
                    sub = "",
                    livecard = false,
                    onClick = { openComp(ctx, league) }
                )
            }
        }

        "Sports" -> {
            // Lists every sport from SportLink.sports(), not only the saved ones. Pressing a row
            // toggles that sport through SportHubFavs.toggleSport, as the hint line says.
            val sports = SportLink.sports()
            scope.items(
                sports,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(it) },
            ) { sport ->
                HubGameRow(
                    title = (sport.icon ?: "") + " " + sport.label,
                    sub = "",
                    livecard = false,
                    onClick = { SportHubFavs.toggleSport(context, sport.key) }
                )
            }
        }

        else -> {
            // The fallback branch shows the followed teams passed in by the caller, with the
            // league as the subtitle.
            scope.items(
                list,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(it) },
            ) { fav ->
                HubGameRow(
                    title = fav.name,
                    sub = fav.league,
                    livecard = false,
                    onClick = { openTeam(ctx, fav) }
                )
            }
        }
    }
    // The fixed key "add" keeps this tile as the last item of the row for every tab.
    scope.item(key = "add") {
        // Pushes the "search" destination onto the navigator returned by ctx.frontNav().
        Pill("+ Follow", primary = false) { ctx.push(ctx.frontNav(), "search") }
    }
}

// Trailing "+" tile of the favourites row.
@Composable
private fun favoritesAddTile(ctx: HubCtx, state: MutableState<String>, scope: LazyItemScope) {
  // The tile is outlined and uses "+" as its placeholder, with a translated "Add" label and no
  // logo.
  LogoTile(Lang.tr("Add"), null, "+", outlined = true, onClick = { favoritesAddClick(ctx, state) })
}

// Opens tab 4 while "Teams" or "Players" is selected, tab 3 otherwise.
private fun favoritesAddClick(ctx: HubCtx, state: MutableState<String>) {
  // For example, the tab "Competitions" or "Sports" goes to tab 3, and "Teams" goes to tab 4.
  ctx.goTab(
    if (favoritesTab(state) != "Teams" && favoritesTab(state) != "Players") 3 else 4,
    null
  )
}

/**
 * Prefixes the game key with "l", for example "42" becomes "l42".
 */
private fun favoriteGameKey(game: SportData.Game): Any = "l" + game.key

private fun favoritesTab(state: MutableState<String>): String = state.value

private fun setFavoritesTab(state: MutableState<String>, s: String) {
  state.value = s
}

/**
 * Returns the state's current list; reading it inside composition subscribes the caller to
 * changes.
 */
private fun favoritesGames(state: State<List<SportData.Game>>): List<SportData.Game> = state.value




/**
 * Adds one pill per article to the list; pressing a pill stores that article in selected.
 */
private fun LazyListScope.newsListContent(
    articlesState: State<List<SportNews.Article>>,
    selected: MutableState<SportNews.Article?>
) {
    // The value is read when the list content is built, so a new articles list rebuilds the items.
    val arts = articlesState.value
    items(arts, key = { newsKey(it) }) { article ->
        PillButton(article.headline, Modifier, onClick = { selected.value = article })
    }
}

/**
 * Joins league and headline with no separator, for example "nba" and "Trade" give "nbaTrade".
 */
private fun newsKey(a: SportNews.Article): Any {
    return a.league + a.headline
}

/**
 * Writes the new value straight into the state, which recomposes every reader of it.
 */
private fun MutableState<Int>.setTeamsPage(i: Int) {
    value = i
}

/**
 * Empty state shown when a league's team list comes back empty. remember with no keys creates the
 * retry lambda once for this item, so recompositions reuse the same instance.
 */
@Composable
private fun LazyItemScope.TeamsRetryEmpty(retryToken: MutableState<Int>) =
    HubEmpty(
        icon = AIcon.Warning,
        title = "No teams found.",
        hint = "The data could not be loaded. Please try again.",
        cta = "Try again",
        onCta = remember { { retryToken.retryTeams() } },
    )

/**
 * A null league falls back to the translated word "Teams".
 */
@Composable
private fun LazyItemScope.LeagueTitle(league: League?) =
    HubSectionTitle(league?.name ?: Lang.tr("Teams"), true)

/**
 * Row of followed teams above the league's team grid. Each card opens the team page with the
 * league and team stored in the favourite.
 */
@Composable
private fun TeamRowHeader(favs: List<TeamFav>, ctx: HubCtx) {
    HubSectionTitle("My teams")
    val centre = dpx(14)
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(centre),
    ) {
        // Keys come from the favourite's key, so the row keeps card identity when favourites are
        // reordered.
        items(favs, key = { it.key }) { fav ->
            FavTeamCard(
                fav = fav,
                onClick = { ctx.nav.open(HubPage.Team(fav.league, fav.team)) },
            )
        }
    }
}

/**
 * One non-lazy row of team tiles, so every team in the chunk is composed at once. A team is marked
 * as a favourite when SportFavs.has returns true for it.
 */
@Composable
private fun LazyItemScope.TeamRowContent(
    teams: List<Team>,
    league: League?,
    ctx: HubCtx,
) {
    val centre = dpx(14)
    Row(
        horizontalArrangement = Arrangement.spacedBy(centre),
        verticalAlignment = Alignment.Top,
    ) {
        // With a null league the click does nothing, because the team page needs a league.
        teams.forEach { team ->
            LogoTile(
                name = team.name,
                logoUrl = team.logo,
                abbr = team.abbr,
                favorite = SportFavs.has(team),
                onClick = { league?.let { ctx.nav.open(HubPage.Team(league, team)) } },
            )
        }
    }
}

/**
 * One card per league, keyed by path. A card is marked selected when it equals the selected
 * league.
 */
private fun LazyListScope.addLeagueItems(
    leagues: List<League>,
    selectedLeague: League?,
    setLeagueIdx: MutableState<Int>,
) {
    // The index is looked up with indexOf when the card is clicked, so it is the first equal entry
    // in the current list.
    items(leagues, key = { it.path }) { lg ->
        FavLeagueCard(
            league = lg,
            selected = lg == selectedLeague,
            onClick = { setLeagueIdx.value = leagues.indexOf(lg) },
        )
    }
}

/**
 * Adds the team picker below the league cards. The favourites header comes first when there are
 * any, then the title, then exactly one of: a prompt to choose a league, a loading placeholder, a
 * retry panel or the team rows.
 */
private fun LazyListScope.addTeamSections(
    favTeams: List<TeamFav>,
    setSelectedLeague: League?,
    setTeamsForLeague: List<Team>?,
    ctx: HubCtx,
    setTeamsRetryToken: MutableState<Int>,
) {
    // The favourites header is omitted when no team is followed.
    if (favTeams.isNotEmpty()) item(key = "fav") { TeamRowHeader(favTeams, ctx) }
    item(key = "title") { LeagueTitle(setSelectedLeague) }
    when {
        // The league check comes first, so no selected league shows the prompt even if a teams
        // list is present.
        setSelectedLeague == null ->
            item(key = "none") { HubEmpty(AIcon.League, "Choose a league", "Pick a league card above to list its teams.") }
        // A null list means the teams have not arrived yet.
        setTeamsForLeague == null ->
            item(key = "load") { HubLoading(6) }
        // An empty list, as opposed to null, is treated as a failed load and offers a retry.
        setTeamsForLeague.isEmpty() ->
            item(key = "err") { TeamsRetryEmpty(setTeamsRetryToken) }
        else -> {
            // Teams are laid out seven to a row.
            val rows = setTeamsForLeague.chunked(7)
            // Keys run r0, r1 and so on. For example 16 teams give chunks of 7, 7 and 2 under keys
            // r0, r1 and r2.
            rows.forEachIndexed { i, rowTeams ->
                item(key = "r$i") { TeamRowContent(rowTeams, setSelectedLeague, ctx) }
            }
        }
    }
}

/**
 * Raises the token by one, for example 2 becomes 3, so every retry stores a value different from
 * the last.
 */
private fun MutableState<Int>.retryTeams() =
    setTeamsPage(value + 1)

/** Big league team list: search/alpha, bucket pills, global Live star. */
@Composable
internal fun LeagueCenterPage(league: SportData.League, ctx: HubCtx) {
    // teams, tag and error are keyed on league.code, so they reset when the league changes. query
    // and group are not keyed and survive a league switch at the same position in the composition.
    var teams by remember(league.code) { mutableStateOf<List<SportData.Team>?>(null) }
    // tag starts from LeagueBgCache.idHint and is replaced later by the refresh callback when that
    // returns a non-blank value.
    var tag by remember(league.code) { mutableStateOf(LeagueBgCache.idHint(league)) }
    var error by remember(league.code) { mutableStateOf<String?>(null) }
    var query by remember { mutableStateOf("") }
    // group starts at CONFERENCE_GROUP_INDEX and is changed only through the filter row.
    var group by remember { mutableIntStateOf(CONFERENCE_GROUP_INDEX) }

    // Restarts when the league code or the app context changes, and Compose cancels the previous
    // run of this block. Callbacks that the previous run handed out are not cancelled, which is
    // why they check the league themselves.
    LaunchedEffect(league.code, ctx.appCtx) {
        tag = LeagueBgCache.idHint(league)
        // The first load uses the hint tag recomputed on the line above.
        val list = fetchEspnTeams(tag)
        // teams and error are cleared and set with no suspension between them, so composition sees
        // only the final pair: teams when the list is non-empty, otherwise error.
        teams = null
        error = null
        // For example tag "NBA" with an empty result gives "Could not load NBA teams right now."
        if (list.isNotEmpty()) teams = list else error = "Could not load $tag teams right now."

        // The callback is posted to the main looper and does nothing once the navigator has moved
        // to another league. A non-blank answer becomes the tag: " nba " becomes "NBA". A second
        // fetch with that tag runs only while teams is still null.
        LeagueBgCache.refresh(ctx.appCtx, league) { back ->
            Handler(Looper.getMainLooper()).post {
                if (ctx.nav.league?.code == league.code) {
                    // low only serves the blank check; the stored tag is the trimmed upper-case
                    // form of back.
                    val low = back.lowercase().trim()
                    if (low.isNotBlank()) tag = back.uppercase().trim()
                    if (teams == null) {
                        tag.takeIf { it.isNotBlank() }?.let { current ->
                            ctx.io.launch {
                                // The retry fetch runs on ctx.io, off the main thread.
                                val cleared = fetchEspnTeams(current)
                                Handler(Looper.getMainLooper()).post {
                                    // The retry result is applied only if the same league is still
                                    // open and the list is non-empty, and it clears the earlier
                                    // error.
                                    if (ctx.nav.league?.code == league.code && cleared.isNotEmpty()) { teams = cleared; error = null }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The query is trimmed and lower-cased once before filtering.
    val normalizedQuery = query.trim().lowercase()
    // A blank query keeps every team. Otherwise a team stays when its name or short name contains
    // the query, ignoring case; for example "ars" matches "Arsenal". A null teams list filters as
    // empty.
    val visibleTeams = (teams ?: emptyList()).filter { team ->
        normalizedQuery.isBlank() || team.name.lowercase().contains(normalizedQuery) || team.short.lowercase().contains(normalizedQuery)
    }
    // Sections are built from all loaded teams, not the filtered ones, and are rebuilt when the
    // league, its country, the teams or the group change.
    val sections = remember(league.code, league.country, teams, group) { teamSections(league, teams ?: emptyList(), group) }
    // True when any section name starts with "Group".
    val hasHyphen = remember(league.code, teams, league) { sections.any { it.name.startsWith("Group") } }
    // The listed codes fix the choice. Any other league shows separators only when its sections
    // include a "Group" section.
    val useBuckets = when (league.code) {
        "nfl", "nhl", "mlb", "ncaaf", "ncaab" -> false
        "nba", "wnba", "epl", "laliga", "ucl", "uel", "col_liga", "ligamx", "seriea", "bundes", "ligue1" -> true
        else -> hasHyphen
    }
    // Whether any live game exists; passed to the filter row.
    val live = SportScores.hasLive(ctx.live)

    // Padding dpx(12) on the sides and at the bottom, with dpx(8) between rows.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dpx(12)),
        contentPadding = PaddingValues(bottom = dpx(12)),
        verticalArrangement = Arrangement.spacedBy(dpx(8))
    ) {
        // Only the "ucl" and "uel" codes get the competition path panel at the top.
        if (league.code == "ucl" || league.code == "uel") {
            item(key = "cup") { CompetitionPathPanel(league, ctx) }
        }
        // Cup leagues get no filter row. The key "fitler" only needs to be unique within this
        // list.
        if (!league.isCup) {
            item(key = "fitler") {
                LeagueTeamFilters(
                    league = league,
                    teams = teams ?: emptyList(),
                    group = group,
                    onGroup = { group = it },
                    query = query,
                    onQuery = { query = it },
                    live = live,
                    useBuckets = useBuckets
                )
            }
        }

        when {
            // The loading row shows only while neither teams nor an error is set. An error wins
            // over any list, and "No team found." means the query filtered out every loaded team.
            teams == null && error == null ->
                item(key = "loading") { SportPlayingRow("Loading teams...") }
            error != null ->
                item(key = "error") { SportStatusText(error.orEmpty(), accent) }
            visibleTeams.isEmpty() ->
                item(key = "empty") { SportPlayingRow("No team found.") }
            else -> {
                // Each team gets one row and, when a section ends with it, a separator right after
                // it.
                visibleTeams.forEachIndexed { index, team ->
                    val favLeague = SportHubFavs.leagueOf(team.id, ctx.favs) ?: league
                    // The team counts as live when a live game in its favourite league, or else
                    // the page league, has this team as the home side; the away side is not
                    // compared.
                    val teamLive = ctx.live.any { it.leagueCode == favLeague.code && it.home.id == team.id }
                    // Keys use the team id, so favourite toggles and live changes update rows in
                    // place.
                    item(key = "team_${team.id}") {
                        SportTeamRow(
                            team = team,
                            fav = SportHubFavs.teamFavored(team.id, ctx.favs),
                            onToggleFav = { SportHubFavs.toggleTeam(ctx.appCtx, favLeague, team) },
                            onOpen = { ctx.nav.open(HubPage.Team(league, team)) },
                            activeGame = teamLive
                        )
                    }
                    // A separator follows a team that is the last member of some section. For
                    // example sections "Group A" with t1 and t2 and "Group B" with t3 give
                    // separators after t2 and after t3. With a query active, a separator appears
                    // only if the section's last team is still visible.
                    if (useBuckets && sections.any { it.members.lastOrNull()?.id == team.id }) {
                        // The key combines the section name with the row index, so a name that
                        // repeats still yields distinct keys.
                        item(key = "sep_${sections[sections.indexOfFirst { it.members.lastOrNull()?.id == team.id }].name}_$index") {
                            LeagueSectionSep(sections[sections.indexOfFirst { it.members.lastOrNull()?.id == team.id }].name)
                        }
                    }
                }
            }
        }
    }
}

/** Team view: header with tabs, then the selected tab's list. */
@Composable
internal fun TeamCenterPage(league: SportData.League, team: SportData.Team, ctx: HubCtx) {
    // The platform context is used only when toggling the favourite from the header.
    val context = LocalContext.current
    // detail, group and missing are keyed on team.id and reset when another team is shown.
    var detail by remember(team.id) { mutableStateOf<SportTeamData.Detail?>(null) }
    var group by remember(team.id) { mutableStateOf<SportStandings.Group?>(null) }
    // id and tab are not keyed on team.id, so the effect resets them itself.
    var missing by remember(team.id) { mutableStateOf(false) }
    // id and tab are remembered without keys; the effect below writes both at its start.
    var id by remember { mutableStateOf(team.id) }
    // These labels must match the branches of the when below; any other value falls through to the
    // Overview content.
    val tabs = listOf("Overview", "Table", "Schedule", "Results", "Squad", "Statistics")
    var tab by remember { mutableStateOf("Overview") }

    // Also restarts when ctx.favs changes, so toggling a favourite resets the tab to Overview and
    // reloads the form.
    LaunchedEffect(team.id, ctx.favs) {
        id = team.id
        tab = "Overview"
        // resolved starts as the page's team id and may be replaced by the id the fallback lookup
        // returns.
        var resolved = team.id

        // The direct lookup is accepted when it has any past or upcoming game.
        val direct = fetchTeamForm(resolved, league.code, false)
        var fallback: SportTeamData.Detail? = null
        // Data in either list counts, so a team with results but no fixtures is accepted here.
        if (direct.last.isNotEmpty() || direct.next.isNotEmpty()) {
            detail = direct
            missing = false
        } else {
            // Clearing detail makes the Overview tab show "Loading..." while the fallback lookup
            // runs.
            detail = null
            // Search order: known team/league IDs first, then id-less by abbr, name, short.
            val found = fetchTeamForm(resolved, league.code, true)
            fallback = found
            // The fallback result is accepted on the same rule, and its id becomes the resolved
            // id.
            if (found.last.isNotEmpty() || found.next.isNotEmpty()) {
                detail = found
                resolved = found.id
                missing = false
            } else {
                // With nothing found, a placeholder detail carrying the id is stored and missing
                // is set, which the Overview tab reports as no fixtures.
                detail = SportTeamData.Detail(id = resolved)
                missing = true
            }
        }

        // id now follows the resolved id, so the logo and placeholder below use it.
        id = resolved
        // The standings group is looked up with the resolved id.
        group = SportStandings.groupFor(league, resolved)
        // The navigator's team is rewritten only when both its id and its short name differ. For
        // example nav team id "123" with short "ARS", resolved "456" and page short "ARS" leave it
        // unchanged.
        if (ctx.nav.team?.id != resolved && ctx.nav.team?.short != team.short) {
            ctx.nav.team = team.copy(id = resolved)
        }

        // The hero image is fetched on ctx.io, and the stages below do not wait for it.
        ctx.io.launch {
            val highRes = espnTeamHeroImage(resolved)
            if (!highRes.isNullOrBlank()) {
                Handler(Looper.getMainLooper()).post {
                    // Applied on the main thread, and only if the navigator's team id still equals
                    // the resolved id.
                    if (ctx.nav.team?.id == resolved) {
                        ctx.nav.inlineTeamLogo = highRes
                        ctx.nav.drillPageImage = highRes
                    }
                }
            }
        }

        // Alternate ids for the team; a chain of one id gives no further lookup.
        val chain = SportTeamData.alternateTeamIds(resolved, team.short)
        // needed is true when past games or upcoming games are missing from both lookups. When the
        // direct lookup already had data, fallback is null and counts as empty, so for example
        // direct results with no fixtures still set needed.
        val needed = (direct.last.isEmpty() && fallback?.last.isNullOrEmpty()) ||
            (direct.next.isEmpty() && fallback?.next.isNullOrEmpty())
        if (chain.size > 1 && needed) {
            // The current tab value is passed, which the start of this effect set to "Overview"
            // unless the user has changed it since.
            val recovered = SportTeamData.anyForm(chain, tab, false)
            Handler(Looper.getMainLooper()).post {
                // Applied if the navigator shows either the resolved id or the page's own id.
                if (ctx.nav.team?.id == resolved || ctx.nav.team?.id == team.id) {
                    val current = detail
                    // With no detail, the recovered data is stored whole but carries the resolved
                    // id.
                    if (current == null) {
                        detail = recovered.copy(id = resolved)
                    } else {
                        // Only empty halves are filled, so data from the earlier lookups is never
                        // replaced.
                        if (current.last.isEmpty() && recovered.last.isNotEmpty()) detail = detail!!.copy(last = recovered.last)
                        if (current.next.isEmpty() && recovered.next.isNotEmpty()) detail = detail!!.copy(next = recovered.next)
                    }
                    // missing is recomputed, so recovered games turn the no-fixtures message into
                    // the normal Overview.
                    missing = detail!!.last.isEmpty() && detail!!.next.isEmpty()
                }
            }
        }
    }

    // Falls back to a detail with the current id before anything has loaded.
    val last = detail ?: SportTeamData.Detail(id = id)
    // The logo is rebuilt whenever the resolved id changes.
    val logo = remember(id) { team.espnTeamLogo(id) }
    // The candidate list takes the page id, the loaded detail id, the logo and the team image, and
    // is rebuilt when any of the ids or the image change.
    val teamImages = remember(team.id, last.id, team.img) {
        SportTeamData.heroLogoCandidates(team.id, last.id, logo, team.img)
    }
    // Local copies of the delegated states let the lazy list below use smart casts on stable
    // values.
    val current = detail
    val standings = group
    val selected = tab

    Column(Modifier.fillMaxSize()) {
        Column(Modifier.spPad(start = 12.dp, end = 12.dp)) {
            // The hero card gets an empty record string. Its favourite callback receives the image
            // it chose and stores the team with that image in place of team.img.
            TeamHeroCard(
                team,
                logo,
                teamImages = teamImages,
                record = "",
                league = league,
                onFav = { img ->
                    // Store the favourite with the image the header resolved.
                    SportHubFavs.toggleTeam(
                        context,
                        league,
                        SportData.Team(team.name, team.short, team.abbr, img, null, false, null, team.color, team.id)
                    )
                }
            )
            // A tab press sets tab, which selects the branch below on the next composition.
            TeamTabBar(tabs, tab) { tab = it }
        }

        // The list fills the rest of the column under the header, with dpx(6) between rows.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .spPad(start = 12.dp, end = 12.dp),
            contentPadding = PaddingValues(bottom = dpx(12)),
            verticalArrangement = Arrangement.spacedBy(dpx(6))
        ) {
            when (selected) {
                "Table" -> {
                    // With no standings group the Table tab stays empty.
                    if (standings != null) {
                        // Pressing another team opens its page; pressing the page's own team does
                        // nothing.
                        standingsItems(standings, team.id) { other ->
                            if (other.id != team.id) ctx.nav.open(HubPage.Team(league, other))
                        }
                    }
                }
                "Schedule" -> {
                    // Upcoming games go through filterVisibleGames with the live list; when every
                    // game is hidden, one message row replaces the list.
                    val view = filterVisibleGames(current?.next ?: emptyList(), ctx.live)
                    if (view.allHidden) {
                        item { SportPlayingRow("All upcoming games are hidden.") }
                    } else {
                        // The "n" prefix keeps these keys apart from the "nt" and "lt" keys of the
                        // Overview.
                        items(view.shown, key = { "n${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                    }
                }
                "Results" -> {
                    // Past games follow the same hiding rule as the schedule.
                    val view = filterVisibleGames(current?.last ?: emptyList(), ctx.live)
                    if (view.allHidden) {
                        item { SportPlayingRow("All results are hidden.") }
                    } else {
                        items(view.shown, key = { "r${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                    }
                }
                "Squad" -> {
                    // The coach row appears only when a coach name is present; its key "coach"
                    // differs from every roster key.
                    if (current != null && current.coach.isNotBlank()) {
                        item("coach") {
                            FRow {
                                Text("Coach", Modifier.width(110.dp), color = muted, fontSize = spx(15))
                                Text(current.coach, color = Tok.textHi, fontSize = spx(16), skipTranslation = true)
                            }
                        }
                    }
                    // Roster keys join the person id and name with a "p" prefix.
                    items(current?.roster ?: emptyList(), key = { "p${it.id}${it.name}" }) { person ->
                        SquadRow(person, ctx, league)
                    }
                }
                "Statistics" -> {
                    (current?.stats ?: emptyList()).forEachIndexed { index, statGroup ->
                        item("sg$index") {
                            // Each group title is keyed by its position, for example "sg0" and
                            // "sg1".
                            Text(
                                statGroup.title,
                                Modifier.padding(start = dpx(12), top = dpx(10)),
                                color = accent2,
                                fontSize = spx(16),
                                fontWeight = FontWeight.Bold,
                                skipTranslation = true
                            )
                        }
                        // The stat rows have no explicit keys; Compose keys them by position.
                        items(statGroup.stats.size) { i ->
                            val (label, value) = statGroup.stats[i]
                            // A label takes all spare width, so the values line up on the right.
                            FRow {
                                Text(label, Modifier.weight(1f), color = Tok.textMid, fontSize = spx(16), skipTranslation = true)
                                Text(value, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.Bold, skipTranslation = true)
                            }
                        }
                    }
                }
                else -> {
                    // Before the first load current is null and "Loading..." shows. When missing
                    // is set, the message names the resolved id.
                    if (current == null || missing) {
                        item("x") { SportPlayingRow(if (missing) "No fixtures found for team $id." else "Loading...") }
                    } else {
                        // Summary panels come first, with the standings group, which may be null.
                        item("panels") { TeamPanels(current, standings, team) }
                        if (current.next.isNotEmpty()) {
                            // Each header switches to the full tab for that list.
                            item("nt") { SportGroupHead("Next") { tab = "Schedule" } }
                            // At most three upcoming games appear on the Overview.
                            items(current.next.take(3), key = { "nt${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                        }
                        if (current.last.isNotEmpty()) {
                            item("lt") { SportGroupHead("Last") { tab = "Results" } }
                            // At most five past results appear on the Overview.
                            items(current.last.take(5), key = { "lt${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                        }
                    }
                }
            }
        }
    }
}

/** A one-line status row of a league or team list (loading, nothing found, all hidden). */
@Composable
private fun SportPlayingRow(text: String) =
    Text(text, Modifier.fillMaxWidth().padding(vertical = dpx(10)), color = muted, fontSize = spx(15))
