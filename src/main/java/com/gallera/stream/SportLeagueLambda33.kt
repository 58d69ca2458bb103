/*
 * Callback that takes a ColumnScope, a Composer and an Int and renders league column content by
 * handing thirteen values captured at construction to leagueColumnContent.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * The MutableState fields and the focus requester are the same objects the builder holds, so a
 * write to them is seen by the builder. Plain values such as firstFlag and firstText stay fixed
 * for each instance.
 */
internal class SportLeagueLambda33(
        private val hub: HubCtx,
        private val league: SportData.League,
        private val firstFlag: Boolean,
        private val firstText: String,
        private val hubState: MutableState<TeamLeagueHub>,
        private val firstFlagState: MutableState<Boolean>,
        private val secondText: String,
        private val secondFlagState: MutableState<Boolean>,
        private val teams: java.util.ArrayList<SportData.Team>,
        private val focusRequester: FocusRequester,
        private val secondFlag: Boolean,
        private val context: Context,
        private val booleanState: MutableState<Boolean>
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Captured fields go in their declared order, then the three call arguments; the caller
        // must pass ColumnScope, Composer and Int in that order, or a cast throws
        // ClassCastException.
        return leagueColumnContent(
                hub,
                league,
                firstFlag,
                firstText,
                hubState,
                firstFlagState,
                secondText,
                secondFlagState,
                teams,
                focusRequester,
                secondFlag,
                context,
                booleanState,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
        )
    }
}
