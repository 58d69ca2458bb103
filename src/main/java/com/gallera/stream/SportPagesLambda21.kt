/*
 * Wraps a composable body as a function object that carries the screen state and callbacks that
 * body needs, so it can be passed wherever a (Composer, Int) function is expected.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class SportPagesLambda21(
    private val enabled: Boolean,
    private val onDismiss: () -> Unit,
    private val expanded: MutableState<*>,
    private val selected: MutableState<*>,
    private val loading: MutableState<*>,
    private val results: MutableState<*>,
    private val league: SportData.League,
    private val context: Context,
    private val query: State<*>,
    private val moveSearchToResults: MutableState<*>,
    private val resultsIndex: MutableState<*>,
    private val season: MutableState<*>,
    private val gen: MutableIntState
) : Function2<Composer, Int, Any?> {
    /**
     * Every captured value goes unchanged to sportPagesLambda21, along with the composer and
     * flags. The same state objects are shared with any other holder, so writes made through them
     * show up there too.
     */
    override operator fun invoke(
        composer: Composer,
        flags: Int
    ): Any? = sportPagesLambda21(
        enabled = enabled,
        onDismiss = onDismiss,
        expanded = expanded,
        selected = selected,
        loading = loading,
        results = results,
        league = league,
        context = context,
        query = query,
        moveSearchToResults = moveSearchToResults,
        resultsIndex = resultsIndex,
        season = season,
        gen = gen,
        composer = composer,
        flags = flags
    )
}
