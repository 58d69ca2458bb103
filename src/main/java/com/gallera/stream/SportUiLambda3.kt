/*
 * Turns one captured value and a kind code into a three-argument function that draws one of
 * eighteen composables. Each invoke reads kind and casts captured to the type that kind expects.
 * It then passes on the receiver scope (lazy item, row, column or box-with-constraints), the
 * Composer and the trailing Int unchanged. kind and captured must agree when the object is built,
 * because a mismatch only shows up at invoke as a ClassCastException. Any kind outside 0 to 16,
 * negative bytes included, falls through to viewSettingsContent.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

/** Shared scoped composable lambda; [kind] selects which content is drawn for [captured]. */
class `SportUiLambda3`(val captured: Any?, val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Returns whatever the selected target returns. p0 is the receiver scope, p1 the Composer, and
   * p2 the Int passed on as the last argument.
   */
  public override operator fun invoke(
    p0: Any?,
    p1: Any?,
    p2: Any?,
  ): Any? = when(this.kind.toInt()) {
    // Kinds 0, 1, 3 and 5 through 12 cast p0 to LazyItemScope, so they can only be invoked with a
    // lazy-list item receiver.
    0 -> standingsGroupItem(
        captured as SportStandings.Group,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    1 -> browseStateItem(
        captured as BrowseState,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    // Kinds 2, 13, 15 and 16 cast p0 to RowScope, so invoking them with any other receiver fails
    // the cast.
    2 -> eventItemRow(captured as Item, p0 as RowScope, p1 as
        Composer, p2 as Int)
    3 -> myTeamsSectionsItem(
        captured as MyTeamsLogic.Sections,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    // Kinds 4 and 14 need a ColumnScope receiver instead.
    4 -> playerFocusColumn(
        captured as FocusRequester,
        p0 as ColumnScope,
        p1 as Composer,
        p2 as Int
      )
    // The target receives the MutableIntState holder itself, not a value read from it when this
    // object was built.
    5 -> sportHubCounterItem(captured as MutableIntState,
        p0 as LazyItemScope, p1 as Composer, p2 as Int)
    6 -> sportHubViewItem(captured as SportVisibilityLogic.View, p0 as LazyItemScope, p1 as
        Composer, p2 as Int)
    7 -> leagueItem(
        captured as SportData.League,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    8 -> leadersCategoryItem(
        captured as SportLeaders.Category,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    9 -> teamStatGroupItem(
        captured as SportTeamData.StatGroup,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    10 -> playerDetailItem(
        captured as SportPlayer.Detail,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    11 -> matchDetailItem(
        captured as SportMatch.Detail,
        p0 as LazyItemScope,
        p1 as Composer,
        p2 as Int
      )
    12 -> matchFormItem(captured as SportMatch.Form, p0 as LazyItemScope, p1 as
        Composer, p2 as Int)
    13 -> entrantRow(
        captured as SportData.Entrant,
        p0 as RowScope,
        p1 as Composer,
        p2 as Int
      )
    // captured must be an ArrayList in particular; a List of any other class fails this cast even
    // if its contents would fit.
    14 -> matchListColumn(
        captured as ArrayList<*>,
        p0 as ColumnScope,
        p1 as Composer,
        p2 as Int
      )
    15 -> matchStatRow(captured as SportMatch.Stat, p0 as RowScope, p1 as
        Composer, p2 as Int)
    16 -> matchEventRow(captured as SportMatch.Ev, p0 as RowScope, p1 as
        Composer, p2 as Int)
    else -> viewSettingsContent(
        captured as Function4<*, *, *, *, *>,
        p0 as BoxWithConstraintsScope,
        p1 as Composer,
        p2 as Int
      )
  }
}
