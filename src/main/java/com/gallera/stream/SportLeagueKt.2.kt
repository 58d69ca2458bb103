package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Trailing "+" tile of the favourites row.
@Composable
private fun favoritesAddTile(ctx: HubCtx, state: MutableState<String>, scope: LazyItemScope) {
  LogoTile(Lang.tr("Add"), null, "+", outlined = true, onClick = { favoritesAddClick(ctx, state) })
}

// Opens tab 4 while "Teams" or "Players" is selected, tab 3 otherwise.
private fun favoritesAddClick(ctx: HubCtx, state: MutableState<String>) {
  ctx.goTab(
    if (favoritesTab(state) != "Teams" && favoritesTab(state) != "Players") 3 else 4,
    null
  )
}

private fun favoriteGameKey(game: SportData.Game): Any = "l" + game.key

private fun favoritesTab(state: MutableState<String>): String = state.value

private fun setFavoritesTab(state: MutableState<String>, s: String) {
  state.value = s
}

private fun favoritesGames(state: State<List<SportData.Game>>): List<SportData.Game> = state.value

private fun favoritesGoTabThree(ctx: HubCtx) = ctx.goTab(3, null)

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
  for (sport in SportLink.sports()) {
    // Leagues keep the order given by SportLink.leagues().
    val leagues = SportLink.leagues().filter { it.sport == sport.key }
    if (leagues.isNotEmpty()) {
      // Sport keys must be unique across sports for the same reason; the "s" prefix is part of the
      // key.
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
  // Paths serve as item keys, so they must be unique within one sport; Compose rejects duplicate
  // keys.
  scope.items(leagues, key = ::hubLeaguePath) { league ->
    LeagueTile(league, ctx)
  }
}

private fun hubLeaguePath(league: SportData.League): Any = league.path

@Composable
fun HubNewsRow(list: List<SportData.League>) {
  val paths = list.map { it.path }
  // News is loaded for at most three leagues, skipping kind 5.
  val ls = remember(paths) { list.filter { it.kind != 5 }.take(3) }
  val producer = remember(ls) { newsProducer(ls) }
  // Starts empty and restarts the producer when ls changes, so the row stays hidden until all
  // fetches finish.
  val state: State<List<SportNews.Article>> = produceState(emptyList(), ls, producer)
  val mutableState = remember { mutableStateOf<SportNews.Article?>(null) }
  // Returning here also drops the reader dialog if the articles become empty while one is open.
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
      // Articles have no key, so items are tracked by position.
      items(hubNewsRowList(state)) { article ->
        NewsCard(article, onClick = { mutableState.value = article })
      }
    }
  }
  val hubNewsArticle = hubNewsArticle(mutableState)
  if (hubNewsArticle != null) {
    val focusRequester = remember { FocusRequester() }
    // Runs each time the dialog enters composition, not when a different article replaces the open
    // one.
    LaunchedEffect(Unit, block = newsFocusEffect(focusRequester))
    Dialog(
      onDismissRequest = { mutableState.value = null },
      properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
      NewsReader(hubNewsArticle, focusRequester, onClose = { mutableState.value = null })
    }
  }
}

// Loads the leagues' news in parallel and merges them into one list.
private fun newsProducer(ls: List<SportData.League>): suspend ProduceStateScope<List<SportNews.Article>>.() -> Unit = {
  value = coroutineScope {
    // If any fetch throws, awaitAll cancels the other fetches and rethrows, so value keeps its
    // previous list. The merged order follows ls, not completion order.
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

private fun hubNewsRowList(state: State<List<SportNews.Article>>): List<SportNews.Article> = state.value

private fun hubNewsArticle(state: MutableState<SportNews.Article?>): SportNews.Article? = state.value
