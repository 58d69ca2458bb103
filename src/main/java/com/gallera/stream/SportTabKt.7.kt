package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

// Click handler that makes the given league the selected one.
private fun selectLeague(
  league: SportData.League,
  selectedLeagueState: MutableState<SportData.League?>,
): () -> Unit = { selectedLeagueState.value = league }

private fun LazyListScope.liveItems(
  list: List<SportData.Game>,
  context: Context,
  onPlay: (Item, List<Item>) -> Unit,
  sportCatalogItems: State<List<Item>>,
  liveCustomItems: State<List<Item>>,
  selectedLeagueState: MutableState<SportData.League?>,
) {
  itemsIndexed(list, key = { i, game -> gameKey(i, game) }) { _, game ->
    SportLiveCard(game, list, context, onPlay, sportCatalogItems, liveCustomItems, selectedLeagueState)
  }
}

/**
 * The index is appended so games sharing an id still get unique keys, since a lazy list rejects
 * duplicate keys. Ids 7, 7 at positions 0 and 3 give "7#0" and "7#3". A key changes when its item
 * moves, so per-item state does not follow a moved game.
 */
private fun gameKey(index: Int, game: SportData.Game): String =
  game.id.toString() + "#" + index

/**
 * Same id-plus-index scheme as gameKey, for channels.
 */
private fun itemKey(index: Int, item: Item): String =
  item.id.toString() + "#" + index

@Composable
private fun LazyItemScope.liveSection(
  list: List<SportLogic.Slot>,
  onPlay: (Item, List<Item>) -> Unit,
  sportCatalogItems: State<List<Item>>,
) {
  val onPick = remember(onPlay, sportCatalogItems, list) {
    { slot: SportLogic.Slot ->
      val ch = slot.ch
      // The catalog is read when the slot is picked, not when the lambda is built, so the
      // remembered lambda sees the current list.
      val fromState = sportCatalogItems.value
      // Fall back to the row's own channels when the catalog is empty.
      val channelList = fromState.ifEmpty { list.map { it.ch } }
      onPlay(ch, channelList)
    }
  }
  SportRow("Live now on your channels", list, false, onPick)
}

@Composable
private fun LazyItemScope.dayLiveSection(
  list: List<SportLogic.Slot>,
  onPlay: (Item, List<Item>) -> Unit,
  sportCatalogItems: State<List<Item>>,
  dayIndex: MutableIntState,
) {
  // Day index 0 is "Today"; every other value is shown as "Tomorrow".
  val s = if (dayIndex.intValue == 0) "Today" else "Tomorrow"
  val onPick = remember(onPlay, sportCatalogItems, list) {
    { slot: SportLogic.Slot ->
      val ch = slot.ch
      val fromState = sportCatalogItems.value
      // Fall back to the row's own channels when the catalog is empty.
      val channelList = fromState.ifEmpty { list.map { it.ch } }
      onPlay(ch, channelList)
    }
  }
  SportRow(s, list, false, onPick)
}

@Composable
private fun LazyItemScope.channelsSection(
  nightSportChannels: List<Item>,
  onPlay: (Item, List<Item>) -> Unit,
) {
  Column(verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.Start) {
    Text("Sports channels", color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold)
    LazyRow(
      horizontalArrangement = Arrangement.spacedBy(dpx(14)),
      contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
    ) {
      itemsIndexed(nightSportChannels, key = { i, item -> itemKey(i, item) }) { _, item ->
        ChRow(item) { onPlay(it, nightSportChannels) }
      }
    }
  }
}

@Composable
private fun LazyItemScope.emptyState(
  selectedFilter: MutableIntState,
  dayIndex: MutableIntState,
) {
  Column(verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.Start) {
    Text("No programmes for this selection", color = muted, fontSize = 18.sp)
    // Returns to the "All" filter (-1) and the first day so the list can show programmes again.
    FilterPill("Reset filters", false) {
      selectedFilter.intValue = -1
      dayIndex.intValue = 0
    }
  }
}

private fun LazyListScope.sportTabItems(
  leagues: List<SportData.League>,
  counts: IntArray,
  selectedFilter: MutableIntState,
  calendarGames: MutableState<List<SportData.Game>>,
  favorites: MutableState<List<SportData.Game>>,
) {
  // Fixed header keys keep these rows stable while the league rows below change.
  item(key = "t") { SportTabTitle() }
  item(key = "all") { AllRow(counts, selectedFilter) }
  item(key = "cal") { CalendarRow(calendarGames, selectedFilter) }
  item(key = "fav") { FavRow(favorites, selectedFilter) }
  // counts must have at least leagues.size entries, or counts[i] throws. These "id#index" keys
  // cannot clash with the fixed keys above, which have no "#".
  itemsIndexed(leagues, key = { i, league -> league.id.toString() + "#" + i }) { i, league ->
    HubSportRow(league.name, counts[i], selectedFilter.intValue == i, Modifier) { selectedFilter.intValue = i }
  }
}

// Filter values: -1 all leagues, -3 calendar, -2 favorites, otherwise a league index.
@Composable
private fun AllRow(counts: IntArray, selectedFilter: MutableIntState) {
  // The "All" count is the sum of the per-league counts.
  val total = counts.sum()
  HubSportRow(
    "All",
    total,
    selectedFilter.intValue == -1,
    Modifier.focusRequester(ContentFocus.req),
  ) { selectedFilter.intValue = -1 }
}

@Composable
private fun CalendarRow(calendarGames: MutableState<List<SportData.Game>>, selectedFilter: MutableIntState) {
  HubSportRow(
    "Calendar",
    calendarGames.value.size,
    selectedFilter.intValue == -3,
    Modifier,
  ) { selectedFilter.intValue = -3 }
}

@Composable
private fun FavRow(favorites: MutableState<List<SportData.Game>>, selectedFilter: MutableIntState) {
  HubSportRow(
    "Favorites",
    favorites.value.size,
    selectedFilter.intValue == -2,
    Modifier,
  ) { selectedFilter.intValue = -2 }
}
