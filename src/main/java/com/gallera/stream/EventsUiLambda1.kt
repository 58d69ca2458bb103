/*
 * Three-argument function object that routes two captured values and three call arguments to one
 * of twenty functions chosen by classId. Each branch casts the captured values and the arguments
 * to the types its target expects. Branches 0 and 4 onward read the call as a layout scope, a
 * Composer and an Int, while branches 1, 2 and 3 read it differently. The secondary constructor
 * fixes classId to 12, and that is the only branch that reads the captured values in swapped
 * order.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Both captured values are typed Any? so that one class can serve every branch. The caller must
 * pair them with a classId whose branch casts them to their real types, or invoke throws
 * ClassCastException.
 */
class EventsUiLambda1(
    val first: Any?,
    val second: Any?,
    val classId: Byte,
) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {

    // The state is kept as the first value and the text as the second.
    constructor(text: String, state: MutableState<*>) : this(state, text, 12.toByte())

    /**
     * classId is widened to Int before matching. Branches 0 and 4 to 19 receive a layout scope, a
     * Composer and an Int, in that order.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? = when (classId.toInt()) {
        0 -> showcaseRowContent(
            first as EventLogic.Showcase,
            second as String,
            arg1 as RowScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // Here arg1 is an Int rather than a scope, followed by the Composer and the trailing Int.
        1 -> ignoreDraftItemContent(
            first as Context,
            second as IgnoreDraft,
            arg1 as Int,
            arg2 as Composer,
            arg3 as Int,
        )
        // arg1 is a Modifier, and first is a string callback that the target receives along with
        // the item.
        2 -> billboardItemContent(
            first as (String) -> Unit,
            second as Item,
            arg1 as Modifier,
            arg2 as Composer,
            arg3 as Int,
        )
        // No Composer here: the call's two strings and Long are passed on together with the
        // captured callback and item.
        3 -> forwardItemSelection(
            first as (Item, String, String, Long) -> Unit,
            second as Item,
            arg1 as String,
            arg2 as String,
            arg3 as Long,
        )
        4 -> homeListItemContent(
            first as List<*>,
            second as Function1<*, *>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        5 -> homeScopedListItemContent(
            first as CoroutineScope,
            second as List<*>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        6 -> homeStateItemContent(
            first as Function1<*, *>,
            second as State<*>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        7 -> homeTextItemContent(
            first as Context,
            second as String,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        8 -> myTeamsSectionsItemContent(
            first as MyTeamsLogic.Sections,
            second as FocusRequester,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        9 -> settingsTabsFlowContent(
            first as List<*>,
            second as MutableIntState,
            arg1 as FlowRowScope,
            arg2 as Composer,
            arg3 as Int,
        )
        10 -> teamDetailColumnContent(
            first as SportTeamData.Detail,
            second as SportData.Team,
            arg1 as ColumnScope,
            arg2 as Composer,
            arg3 as Int,
        )
        11 -> leagueHubItemContent(
            first as HubCtx,
            second as MutableState<*>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // The casts take second before first, matching how the secondary constructor stores the
        // text and the state. A String left in first would fail the MutableState cast.
        12 -> leagueTextItemContent(
            second as String,
            first as MutableState<*>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        13 -> matchSideItemContent(
            first as SportData.Team,
            second as SportMatch.Side,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        14 -> matchBlockItemContent(
            first as SportMatch.Block,
            second as List<*>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        15 -> matchPlayerRowContent(
            first as SportMatch.Player,
            second as List<*>,
            arg1 as RowScope,
            arg2 as Composer,
            arg3 as Int,
        )
        16 -> sportTabContextItemContent(
            first as Context,
            second as MutableIntState,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        17 -> sportTabListItemContent(
            first as List<*>,
            second as Function2<*, *, *>,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        // This branch casts both values to MutableIntState. The default below handles 19 and every
        // unlisted id, including negative bytes, and casts first to IntArray.
        18 -> sportTabIndexItemContent(
            first as MutableIntState,
            second as MutableIntState,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
        else -> sportTabArrayItemContent(
            first as IntArray,
            second as MutableIntState,
            arg1 as LazyItemScope,
            arg2 as Composer,
            arg3 as Int,
        )
    }
}
