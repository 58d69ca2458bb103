/*
 * Packs four captured values and a byte tag into one untyped three-argument function, so one class
 * can serve as the body of lazy items, a column's content or a settings page. Each invoke casts
 * the slots and its three arguments back to the types its tagged branch needs and forwards them to
 * one of nine targets. If the tag and slot types don't match, the cast throws at call time.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// The four captured slots are shared by all variants; each constructor fills them in its own order.
class SportHubLambda2 : Function3<Any?, Any?, Any?, Unit> {
  /**
   * Selects the branch in invoke; the typed constructors fix it at 4, 6, 7 or 8, and any other
   * value comes only through the general constructor.
   */
  val classId: Byte

  val first: Any?

  val second: Any?

  val third: Any?

  val fourth: Any?

  public constructor(ctx: HubCtx, context: Context, list: List<*>, state: MutableState<*>) {
    // Slot order differs from argument order here: context goes to first and ctx to third, which
    // is the layout branch 6 reads back.
    this.classId = 6
    this.first = context
    this.second = list
    this.third = ctx
    this.fourth = state
  }


  /**
   * The caller supplies the tag and must put each value in the slot its branch reads, e.g. tag 1
   * expects BrowseState first and Kind fourth.
   */
  public constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Byte) {
    this.classId = classId
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  public override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Unit = when (classId.toInt()) {
    0 -> visibilityViewItem(first as SportVisibilityLogic.View,
        second as List<*>, third as HubCtx, fourth as String, receiver as LazyItemScope, composer as Composer, changed as
        Int)
    1 -> browseStateItem(first as BrowseState, second as State<*>,
        third as Context, fourth as Kind, receiver as LazyItemScope, composer as Composer, changed as Int)
    2 -> browseRequestItem(first as BrowseState, second as Context,
        third as Kind, fourth as BrowseReq, receiver as LazyItemScope, composer as Composer, changed as Int)
    3 -> playerColumnContent(first as FocusRequester,
        second as MutableIntState, third as MutableState<*>, fourth as MutableState<*>, receiver as
        ColumnScope, composer as Composer, changed as Int)
    4 -> searchResultsItem(second as List<*>, fourth as
        String, first as FocusRequester, third as Function1<*, *>, receiver as LazyItemScope, composer as
        Composer, changed as Int)
    // Branch 5 is the only one that casts its receiver to Int rather than to a layout scope.
    5 -> settingsPageContent(first as Context, second as CoroutineScope,
        third as MutableState<*>, fourth as MutableIntState, receiver as Int, composer as Composer, changed as
        Int)
    6 -> leagueListItem(third as HubCtx, first as Context, second as
        List<*>, fourth as MutableState<*>, receiver as LazyItemScope, composer as Composer, changed as Int)
    7 -> sportTabListItem(second as List<*>, first as Function2<*,
        *, *>, third as State<*>, fourth as MutableIntState, receiver as LazyItemScope, composer as Composer, changed as
        Int)
    else -> sportUiFocusItem(fourth as String, first as
        FocusRequester, second as Modifier, third as Function1<*, *>, receiver as LazyItemScope, composer as
        Composer, changed as Int)
  }
  /**
   * Produces tag 8, which reaches the else branch, and stores text in the fourth slot that branch
   * passes first.
   */
  public constructor(text: String, requester: FocusRequester, modifier: Modifier, function: Function1<*, *>) {
    this.classId = 8
    this.fourth = text
    this.first = requester
    this.second = modifier
    this.third = function
  }

  public constructor(list: List<*>, text: String, requester: FocusRequester, function: Function1<*, *>) {
    this.classId = 4
    this.second = list
    this.fourth = text
    this.first = requester
    this.third = function
  }

  public constructor(list: List<*>, function: Function2<*, *, *>, state: State<*>, intState: MutableIntState) {
    this.classId = 7
    this.second = list
    this.first = function
    this.third = state
    this.fourth = intState
  }
}
