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

// Forwarders that pass their arguments on to the lambda bodies of the league screens.

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258Lambda257(title: String, value: String, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258Lambda257(title, value, `$this$StatCell`, `$composer`, `$changed`)

/**
 * Each forwarder hands the composer on exactly as it received it. The parameter is nullable here,
 * so any handling of null is left to the target.
 */
fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda35(`$league`: SportData.League, `$this$stickyHeader`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda35(`$league`, `$this$stickyHeader`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda205Lambda204(g: SportTeamData.Detail, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda205Lambda204(g, `$this$StatCell`, `$composer`, `$changed`)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(lg: SportData.League) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(lg)

/**
 * teams and sport are passed in the order they arrive, unlike the Lambda34 forwarder, which
 * reorders the same pair.
 */
fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32(teams: List<*>, sport: HubCtx, `$this$detailsBySport`: LazyListScope) = HubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32(teams, sport, `$this$detailsBySport`)

fun lambdaHubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(manageFav: MutableState<*>, k: String) = HubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(manageFav, k)

/**
 * sportsList, leaguesList, allLeagues and leaders are all List<*>. The compiler cannot tell them
 * apart, so the order here has to match the target's order.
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
) = HubFavoritesLambda107Lambda106(sportsList, leaguesList, allLeagues, manageFav, ctx, context, leaders, feed, `$this$LazyColumn`)

fun lambdaLeagueCenterPageLambda126Lambda125(ctx: HubCtx) = LeagueCenterPageLambda126Lambda125(ctx)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda94Lambda93Lambda92(ctx: HubCtx, manageFav: MutableState<*>) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda94Lambda93Lambda92(ctx, manageFav)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda222(g: SportTeamData.Detail, `$this$StatGrid`: ColumnScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda226Lambda225Lambda222(g, `$this$StatGrid`, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda260(g: SportPlayer.Detail, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda260(g, `$this$item`, `$composer`, `$changed`)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(
  leaders: List<*>,
  feed: MutableState<*>,
  sport: HubCtx,
  context: Context,
  `$this$LazyColumn`: LazyListScope,
) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(leaders, feed, sport, context, `$this$LazyColumn`)

fun lambdaHubNewsRowLambda282Lambda281Lambda280Lambda277(a: SportNews.Article) = HubNewsRowLambda282Lambda281Lambda280Lambda277(a)

fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda145Lambda144Lambda143Lambda142(showNews: MutableState<*>) = LeagueCenterPageLambda152Lambda151Lambda150Lambda145Lambda144Lambda143Lambda142(showNews)

fun lambdaHubFavoritesLambda107Lambda106Lambda97(
  ctx: HubCtx,
  context: Context,
  gameDays: List<*>,
  manageFav: MutableState<*>,
  `$this$item`: LazyItemScope,
  `$composer`: Composer?,
  `$changed`: Int,
) = HubFavoritesLambda107Lambda106Lambda97(ctx, context, gameDays, manageFav, `$this$item`, `$composer`, `$changed`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda38(adding: MutableState<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda38(adding, `$this$item`, `$composer`, `$changed`)

fun lambdaGameListLambda163Lambda162(g: SportData.Game, sport: HubCtx, `$this$grouped`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = gameListLambda163Lambda162(g, sport, `$this$grouped`, `$composer`, `$changed`)

fun lambdaHubLeaguesLambda9Lambda8(sport: HubCtx, `$this$bySport`: LazyListScope) = HubLeaguesLambda9Lambda8(sport, `$this$bySport`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda38Lambda37Lambda36(adding: MutableState<*>) = HubTeamsLambda48Lambda47Lambda46Lambda38Lambda37Lambda36(adding)

fun lambdaLeagueCenterPageLambda152Lambda131Lambda128Lambda127(showNews: MutableState<*>, news: String) = LeagueCenterPageLambda152Lambda131Lambda128Lambda127(showNews, news)

/**
 * `$changed` and `$force` are both Int. The compiler cannot catch them being given in the wrong
 * order, so callers must keep this positional order or name the arguments.
 */
fun lambdaHubFavoritesLambda63(state: SportFeed.State, ctx: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = HubFavoritesLambda63(state, ctx, `$changed`, `$composer`, `$force`)

fun lambdaHubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4(sportLeagues: List<*>, ctx: HubCtx, `$this$sportLeagues`: LazyListScope) = HubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4(sportLeagues, ctx, `$this$sportLeagues`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda45Lambda44(teams: List<*>, league: SportData.League, sport: HubCtx, `$this$items`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda45Lambda44(teams, league, sport, `$this$items`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda229Lambda228Lambda227(adding: MutableState<*>) = TeamCenterPageLambda241Lambda240Lambda239Lambda229Lambda228Lambda227(adding)

fun lambdaTeamCenterPageLambda241Lambda195Lambda192Lambda191Lambda190(adding: MutableState<*>, news: String) = TeamCenterPageLambda241Lambda195Lambda192Lambda191Lambda190(adding, news)

fun lambdaUpcomingRowLambda112(g: SportData.Game, sport: HubCtx, `$this$TrendRow`: RowScope, `$composer`: Composer?, `$changed`: Int) = UpcomingRowLambda112(g, sport, `$this$TrendRow`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda234Lambda233Lambda232(adding: MutableState<*>) = TeamCenterPageLambda241Lambda240Lambda239Lambda234Lambda233Lambda232(adding)

/**
 * Unlike the sibling forwarders, which pass a MutableState, this one takes showNews as a plain
 * Boolean. The target gets the value as it was at the time of the call, not the state holder.
 */
fun lambdaLeagueCenterPageLambda152Lambda151Lambda150Lambda137(showNews: Boolean, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = LeagueCenterPageLambda152Lambda151Lambda150Lambda137(showNews, `$this$item`, `$composer`, `$changed`)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(sp: SportData.Sport) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(sp)

/**
 * `$changed` and `$force` are both Int and can be swapped without a compile error. Keep them in
 * this order.
 */
fun lambdaHubTeamsLambda49(ctx: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = HubTeamsLambda49(ctx, `$changed`, `$composer`, `$force`)

/**
 * The order of sport and teams is swapped on the way through. This forwarder takes sport first and
 * passes teams first. Since one is a HubCtx and the other a List, giving them in the wrong order
 * fails to compile rather than silently mixing them up.
 */
fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda34(sport: HubCtx, teams: List<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubTeamsLambda48Lambda47Lambda46Lambda34(teams, sport, `$this$item`, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda235(g: SportData.Game) = TeamCenterPageLambda241Lambda240Lambda239Lambda235(g)

/**
 * title and value are both String, so swapping them compiles and shows each text in the other's
 * place.
 */
fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262Lambda261(title: String, value: String, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262Lambda261(title, value, `$this$StatCell`, `$composer`, `$changed`)

fun lambdaHubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32Lambda29(tf: SportHubFavs.TeamFav) = HubTeamsLambda48Lambda47Lambda46Lambda34Lambda33Lambda32Lambda29(tf)

fun lambdaUpcomingRowLambda110Lambda109(sport: HubCtx, g: SportData.Game) = UpcomingRowLambda110Lambda109(sport, g)

/**
 * `$changed` comes first here but is passed second, after news. The two have different types (Int
 * and List), so a swapped call site is rejected by the compiler.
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

/**
 * teams is taken as ArrayList<*> rather than List<*>, so callers must supply an ArrayList.
 */
fun lambdaHubTeamsLambda48Lambda24Lambda23(teams: ArrayList<*>, lg: SportData.League, isDiscover: MutableState<*>, `$this$details`: LazyListScope) = HubTeamsLambda48Lambda24Lambda23(teams, lg, isDiscover, `$this$details`)

fun lambdaGameListLambda163Lambda159(title: String, `$this$sectionTitle`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = gameListLambda163Lambda159(title, `$this$sectionTitle`, `$composer`, `$changed`)

/**
 * state, conference and selectedTeam all share the type State<*>, and show and isWide are both
 * Boolean. A call that mixes up any of these still compiles, so the argument order must match the
 * target's exactly.
 */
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

fun lambdaHubFavoritesLambda107Lambda106Lambda76(adding: MutableState<*>, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubFavoritesLambda107Lambda106Lambda76(adding, `$this$item`, `$composer`, `$changed`)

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

/**
 * leader is an Int that sits between the scope receiver and the composer. It is passed on in that
 * same slot, and it must not be confused with `$changed`, which is also an Int.
 */
fun lambdaLeaderItemsLambda168(
  categories: List<*>,
  team: HubCtx,
  sp: SportData.League,
  `$this$LazyRow`: LazyItemScope,
  leader: Int,
  `$composer`: Composer?,
  `$changed`: Int,
) = leaderItemsLambda168(categories, team, sp, `$this$LazyRow`, leader, `$composer`, `$changed`)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(pf: SportHubFavs.PlayerFav) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(pf)

/**
 * idx sits between the scope and the composer and is passed in the same place. Both idx and
 * `$changed` are Int, so swapping them compiles unnoticed.
 */
fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258(g: SportPlayer.Detail, `$this$StatGrid`: LazyItemScope, idx: Int, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda258(g, `$this$StatGrid`, idx, `$composer`, `$changed`)

fun lambdaHubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4Lambda1(lg: SportData.League) = HubLeaguesLambda9Lambda8Lambda7Lambda6Lambda5Lambda4Lambda1(lg)

/**
 * adding and showForm have the same type MutableState<*>. Only their position keeps them apart.
 */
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

fun lambdaHubFavoritesLambda107Lambda106Lambda103(g: SportData.Game) = HubFavoritesLambda107Lambda106Lambda103(g)

fun lambdaHubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(tf: SportHubFavs.TeamFav) = HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(tf)

/**
 * used and mt are different model types, but `$changed` and `$force` are both Int. Only the
 * position of those two keeps them apart.
 */
fun lambdaTeamCenterPageLambda242(used: SportData.League, mt: SportData.Team, ctx: HubCtx, `$changed`: Int, `$composer`: Composer?, `$force`: Int) = TeamCenterPageLambda242(used, mt, ctx, `$changed`, `$composer`, `$force`)

/**
 * showForm, selected and adding are all MutableState<*>. Passing them in another order compiles
 * but hands each state to the wrong role.
 */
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

/**
 * sportLeagues is an ArrayList<*> here, while the Lambda4 forwarder below takes sportLeagues as a
 * List<*>.
 */
fun lambdaHubLeaguesLambda9Lambda8Lambda7Lambda6(sp: SportData.Sport, sportLeagues: ArrayList<*>, ctx: HubCtx, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = HubLeaguesLambda9Lambda8Lambda7Lambda6(sp, sportLeagues, ctx, `$this$item`, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263(g: SportPlayer.Detail, `$this$indexedItems`: LazyListScope) = SportPlayerPageLambda266Lambda265Lambda264Lambda263(g, `$this$indexedItems`)

/**
 * idx and `$changed` are both Int and kept in separate positions. Their order must match the
 * target's.
 */
fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211(grp: SportTeamData.StatGroup, `$this$item`: LazyItemScope, idx: Int, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211(grp, `$this$item`, idx, `$composer`, `$changed`)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda205(g: SportTeamData.Detail, `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda205(g, `$this$item`, `$composer`, `$changed`)

/**
 * title and value are both String. Their order is the only thing that tells them apart.
 */
fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211Lambda210(title: String, value: String, `$this$StatCell`: RowScope, `$composer`: Composer?, `$changed`: Int) = TeamCenterPageLambda241Lambda240Lambda239Lambda212Lambda211Lambda210(title, value, `$this$StatCell`, `$composer`, `$changed`)

/**
 * The declared Unit return type means this compiles only while the target returns Unit. A target
 * that starts returning a value would need this signature changed.
 */
fun lambdaSportPlayerPageLambda266Lambda265Lambda256Lambda255Lambda254(
  context: Context,
  league: SportData.League,
  news: String,
  g: SportPlayer.Detail,
): Unit = SportPlayerPageLambda266Lambda265Lambda256Lambda255Lambda254(context, league, news, g)

/**
 * idx comes before the composer and `$changed` after it. Both are Int, so only position separates
 * them.
 */
fun lambdaSportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262(g: SportPlayer.Detail, `$this$item`: LazyItemScope, idx: Int, `$composer`: Composer?, `$changed`: Int) = SportPlayerPageLambda266Lambda265Lambda264Lambda263Lambda262(g, `$this$item`, idx, `$composer`, `$changed`)

fun lambdaSportPlayerPageLambda251Lambda250(ctx: HubCtx) = SportPlayerPageLambda251Lambda250(ctx)

fun lambdaTeamCenterPageLambda241Lambda240Lambda239Lambda215Lambda214Lambda213(adding: MutableState<*>) = TeamCenterPageLambda241Lambda240Lambda239Lambda215Lambda214Lambda213(adding)
