/*
 * Holds everything a match column needs. When called with a column scope, a composer and an int,
 * it passes all twelve captured values and then those three arguments to sportMatchColumnContent.
 * It does no work of its own, so the order here must match that function's parameter list exactly.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

private class SportMatchColumnContent(
    private val list: ArrayList<SportData.Game>,
    private val s: String,
    private val requester: FocusRequester,
    private val state: MutableState<SportMatch.Detail?>,
    private val detail: SportMatch.Detail,
    private val game: SportData.Game,
    private val league: SportData.League,
    private val ctx: HubCtx,
    private val state1: State<List<HubFav>>,
    private val state2: MutableState<HubFav?>,
    private val i: Int,
    private val list1: List<SportTeamData.StatGroup>,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(
        p1: ColumnScope,
        p2: Composer?,
        p3: Int
    ) {
        // Captured values go first and the call's own arguments go last.
        sportMatchColumnContent(
            list,
            s,
            requester,
            state,
            detail,
            game,
            league,
            ctx,
            state1,
            state2,
            i,
            list1,
            p1,
            p2,
            p3
        )
    }

}
