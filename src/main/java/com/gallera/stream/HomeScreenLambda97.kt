/*
 * Carries every value the home screen's BoxWithConstraints content needs and hands them to
 * homeContentBox when Compose calls it. It holds tabs, loading and detail flags, content lists and
 * maps, callbacks, states and the coroutine scope, all fixed at construction. The three invoke
 * arguments arrive fresh on each call. The class holds nothing beyond these vals, so any change it
 * sees comes through the captured states and lists.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

// Content lambda of the home screen's BoxWithConstraints with all of its captured values.
class HomeScreenLambda97(
    val tabIndex: Int,
    val tabs: List<Any?>,
    val isLoading: Boolean,
    val sections: List<Any?>,
    val itemsByCategory: Map<String, List<Item>>,
    val onItemClick: (Any?) -> Any?,
    val onItemFocus: (Any?) -> Any?,
    val liveChannels: List<Any?>,
    val movies: List<Any?>,
    val series: List<Any?>,
    val showDetails: Boolean,
    val pivotSpec: PivotSpec,
    val context: Context,
    val onOpenSearch: Function0<Any?>,
    val onOpenSettings: Function0<Any?>,
    val focusState: State<*>,
    val offsets: FloatArray,
    val onBack: Function0<Any?>,
    val scope: CoroutineScope,
    val favorites: List<Any?>,
    val recents: List<Any?>,
    val categories: List<Any?>,
    val leagues: List<Any?>,
    val games: List<Any?>,
    val railIndex: Int,
    val onPlay: Function2<Any?,Any?,Unit>,
    val episodes: List<Any?>,
    val onCategorySelect: Function1<Any?,Unit>,
    val expandedState: MutableState<*>,
    val rowStates: LinkedHashMap<*, *>,
    val banners: List<Any?>,
    val onLeagueSelect: Function1<Any?,Unit>,
    val selectionState: MutableState<*>,
    val trending: List<Any?>,
    val newReleases: List<Any?>,
    val continueWatching: List<Any?>,
    val scrollState: MutableState<*>,
    val moviesByGenre: Map<String, List<Item>>,
    val seriesByGenre: Map<String, List<Item>>,
    val isCompact: Boolean,
    val topRows: List<Any?>,
    val featuredRows: List<Any?>,
    val sportRows: List<Any?>,
    val kidsRows: List<Any?>,
    val newsRows: List<Any?>,
    val otherRows: List<Any?>,
    val episodesBySeason: Map<*, *>,
    val heroState: State<*>,
    val detailState: State<*>,
    val history: SnapshotStateList<*>,
    val content: ComposableLambdaImpl,
) : Function3<Any?, Any?, Any?, Any?> {
    // Passes the captured fields in declaration order, then casts p1 to the
    // BoxWithConstraintsScope, p2 to the Composer and p3 to the Int change flags. Many parameters
    // share a type, such as the List<Any?> rows and the MutableState values, so a reordering here
    // would still compile but would feed the wrong data to homeContentBox. Any change to the order
    // must be made on both sides.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = homeContentBox(tabIndex, tabs, isLoading, sections, itemsByCategory, onItemClick, onItemFocus, liveChannels, movies, series, showDetails, pivotSpec, context, onOpenSearch, onOpenSettings, focusState, offsets, onBack, scope, favorites, recents, categories, leagues, games, railIndex, onPlay, episodes, onCategorySelect, expandedState, rowStates, banners, onLeagueSelect, selectionState, trending, newReleases, continueWatching, scrollState, moviesByGenre, seriesByGenre, isCompact, topRows, featuredRows, sportRows, kidsRows, newsRows, otherRows, episodesBySeason, heroState, detailState, history, content, p1 as BoxWithConstraintsScope, p2 as Composer, p3 as Int)
}
