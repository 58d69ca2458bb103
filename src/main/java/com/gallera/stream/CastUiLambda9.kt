/*
 * Single-argument function object that dispatches on classId to one of eight screen callbacks. It
 * casts its four stored arguments and the incoming argument to the types each callback expects.
 * Each secondary constructor fixes a classId and places its parameters into the arg0–arg3 slots
 * that the matching branch reads. Ids 0, 1, 2, 3 and 6 have no secondary constructor and go
 * through the primary constructor, with the arguments in branch order.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Density
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope

class CastUiLambda9(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val classId: Byte
) : Function1<Any?, Unit> {
    /**
     * Stores list in arg0, player in arg1 and requester in arg2 with classId 5, matching the casts
     * in the playerPanelsContent branch.
     */
    constructor(
        list: List<*>,
        requester: FocusRequester,
        player: Player,
        function: () -> Unit
    ) : this(list, player, requester, function, 5)

    /**
     * Puts list in arg0, function1 in arg1 and function in arg2 for classId 4, as the
     * playerGuideOnItem branch reads them.
     */
    constructor(
        function: Function2<*, *, *>,
        list: List<*>,
        function1: Function1<*, *>,
        state: MutableState<*>
    ) : this(list, function1, function, state, 4)

    /**
     * Puts game in arg1 and context in arg2 with classId 7, which falls through to the else
     * branch.
     */
    constructor(
        list: List<*>,
        context: android.content.Context,
        game: SportData.Game,
        state: MutableState<*>
    ) : this(list, game, context, state, 7)

    /**
     * Generic casts are unchecked, but a wrong concrete type throws ClassCastException. So the
     * stored arguments and p1 must have the types that the branch selected by classId expects.
     */
    override fun invoke(p1: Any?) {
        when (classId.toInt()) {
            0.toByte() -> castRowContent(
                arg0 as List<Person>,
                arg1 as (Person) -> Unit,
                arg2 as FocusRequester?,
                arg3 as Int?,
                p1 as LazyListScope
            )
            1.toByte() -> browseScreenOnIndex(
                arg0 as BrowseState,
                arg1 as android.content.Context,
                arg2 as Kind,
                arg3 as State<Int?>,
                p1 as Int?
            )
            2.toByte() -> homePartsFocusChanged(
                arg0 as CoroutineScope,
                arg1 as MutableState<Int?>,
                arg2 as Density,
                arg3 as BringIntoViewRequester,
                p1 as FocusState
            )
            3.toByte() -> liveTabOnIndex(
                arg0 as android.content.Context,
                arg1 as ChList,
                arg2 as MutableState<Item?>,
                arg3 as MutableState<String?>,
                p1 as Int?
            )
            4.toByte() -> playerGuideOnItem(
                arg2 as Function2<*, *, *>,
                arg0 as List<*>,
                arg1 as Function1<*, *>,
                arg3 as MutableState<Item?>,
                p1 as Item
            )
            5.toByte() -> playerPanelsContent(
                arg0 as List<*>,
                arg2 as FocusRequester,
                arg1 as Player,
                arg3 as () -> Unit,
                p1 as LazyListScope
            )
            6.toByte() -> sportLeagueContent(
                arg0 as List<SportData.Game>,
                arg1 as MutableState<String?>,
                arg2 as HubCtx,
                arg3 as android.content.Context,
                p1 as LazyListScope
            )
            else -> sportTabContent(
                arg1 as SportData.Game,
                arg0 as List<*>,
                arg2 as Context,
                arg3 as MutableState<String?>,
                p1 as LazyListScope
            )
        }
    }
}
