package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// Helpers behind the schedule list: day and retry state, sort keys, and the load,
// error and empty content shown inside the list.

private fun selectDay(dayState: MutableIntState, day: Int) { dayState.intValue = day; HubMemory.day = day }

// Forwards a picked value to the callback.
private fun pick(onPick: (String) -> Unit, value: String) = onPick(value)

// Fills the schedule list with the loading, error or empty item, or the grouped games.
private fun scheduleBody(
    allGames: List<SportData.Game>,
    shownGames: List<SportData.Game>,
    ctx: HubCtx,
    gamesState: State<*>,
    retryTick: MutableIntState,
    view: SportVisibilityLogic.View,
    scope: LazyListScope,
) {
    // Branch order matters: a null list means loading and wins; the error item needs both no games
    // at all and a failed last fetch, so games already held stay visible after a failed refresh.
    when {
        gamesOf(gamesState) == null -> scope.item(key = "load") { Loading() }
        allGames.isEmpty() && !SportData.lastOk -> scope.item(key = "err") {
            loadErrorContent(
                retryTick
            )
        }
        shownGames.isEmpty() -> scope.item(key = "empty") {
            noGamesContent(
                view
            )
        }

        else -> groupedGames(scope, shownGames, ctx, true)
    }
}

// Bumps the retry counter.
private fun retryLoad(retryTick: MutableIntState) {
    // Each call yields a new value, so readers of the counter see a change even on repeated
    // retries.
    retryTick.intValue += 1
}

// Shown when game data fails to load.
@Composable
private fun LazyItemScope.loadErrorContent(retryTick: MutableIntState) {
    // Remembered without keys, so the callback keeps the first retryTick passed in.
    HubEmpty(
        AIcon.Warning,
        "Data could not be loaded",
        "ESPN is not responding right now. Please try again.",
        actionLabel = "Try again",
        onAction = remember { { retryLoad(retryTick) } })
}

// Shown when no games exist.
@Composable
private fun LazyItemScope.noGamesContent(view: SportVisibilityLogic.View) {
    // Everything hidden gets its own empty state, separate from a day with no games.
    if (view.allHidden) {
        NoChannelGamesEmpty()
    } else {
        HubEmpty(
            AIcon.Info, "No games for this selection.",
            "Nothing is scheduled in your leagues on this day. ESPN shows tennis, Formula 1, UFC, golf and cricket only for the current tournaments and weekends."
        )
    }
}

private val popularityKey: (SportData.Game) -> Comparable<*> = { popularity(it) }
private val startKey: (SportData.Game) -> Comparable<*> = { it.start }
private val groupNameKey: (SportData.Game) -> Comparable<*> = { it.groupName }

/**
 * The state must hold a List of games or null, with null meaning not loaded yet; element types go
 * unchecked at runtime.
 */
@Suppress("UNCHECKED_CAST")
private fun gamesOf(gamesState: State<*>) = gamesState.value as List<SportData.Game>?
private fun readDayIndex(dayState: MutableIntState): Int = dayState.intValue
private fun readRetryCount(retryTick: MutableIntState): Int = retryTick.intValue
private fun writeDayIndex(dayState: MutableIntState, day: Int) {
    dayState.intValue = day
}

private fun writeRetryCount(retryTick: MutableIntState, count: Int) {
    retryTick.intValue = count
}
