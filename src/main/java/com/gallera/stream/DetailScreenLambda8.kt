/*
 * Captures the full state of a detail screen, including the item, flags, focus requesters, list
 * states, server and season buffers, episode arrays and callbacks. It replays all of it into
 * detailScreenLambda23 when called with a LazyListScope. The only work of its own is the cast of
 * p1. Plain values such as isLoading, floatValue and text stay as they were at construction.
 * States, arrays, lists and maps are shared by reference, so later updates to them are seen.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap

/**
 * Field names do not always match their types, so go by the type when wiring values.
 * tabRowFocusRequester, retryFocusRequesters, mediaType and episodeBuffers are LazyListState.
 * selectedTabIndex and selectedEpisodeId are lists. onOrganizeServers is a HashMap.
 * playButtonOverride is an Int. apiKey is a MutableState, while currentApiKey holds the String.
 */
class DetailScreenLambda8(private val item: Item, private val isInWatchlist: Boolean, private val isAdmin: Boolean, private val onBack: () -> Any?, private val isLoading: Boolean, private val isError: MutableState<Boolean>, private val playButtonFocusRequester: MutableState<*>, private val playButtonExpanded: MutableState<*>, private val coroutineScope: CoroutineScope, private val tabRowFocusRequester: LazyListState, private val apiKey: MutableState<*>, private val seasonFocusRequester: MutableState<*>, private val firstServerFocusRequester: MutableState<*>, private val currentApiKey: String, private val entry: Entry, private val hasMultipleServers: Boolean, private val serverFocusRequester: MutableState<*>, private val currentQualityName: MutableState<*>, private val selectedTabIndex: List<*>, private val pair: Pair<*, *>, private val onPlayButtonFocus: FocusRequester, private val context: Context, private val onSelect: (Any?, Any?, Any?) -> Any?, private val selectedServerIndex: MutableIntState, private val serverBuffers: List<*>, private val callback: Map<*, *>, private val organizeServers: Boolean, private val onRetry: MutableState<*>, private val selectVpnState: MutableState<*>, private val firstExtraState: MutableState<*>, private val secondExtraState: MutableState<*>, private val thirdExtraState: MutableState<*>, private val selectedSeasonIndex: Int, private val firstIntState: MutableIntState, private val derivedState: State<*>, private val firstList: List<*>, private val secondList: List<*>, private val seasonBuffers: List<*>, private val thirdList: List<*>, private val fourthList: List<*>, private val secondDerivedState: State<*>, private val onSelectVpn: (Any?) -> Any?, private val floatValue: Float, private val focusRequester: FocusRequester, private val listState: LazyListState, private val shouldShowGate: BooleanArray, private val hasGatesForEp: BooleanArray, private val episodeSourceBuffers: IntArray, private val episodeTimestampBuffers: IntArray, private val fullServerList: MutableState<*>, private val currentServerIndex: MutableIntState, private val serverOptions: List<*>, private val retryFocusRequesters: LazyListState, private val playButtonOverride: Int, private val expectedSeasonCount: MutableIntState, private val mediaType: LazyListState, private val selectedEpisodeId: List<*>, private val group: EpisodeLogic.Group, private val isLoadingSubtitle: List<*>, private val onOrganizeServers: HashMap<*, *>, private val secondIntState: MutableIntState, private val fourthExtraState: MutableState<*>, private val fifthExtraState: MutableState<*>, private val secondFocusRequester: FocusRequester, private val sixthExtraState: MutableState<*>, private val thirdFocusRequester: FocusRequester, private val episodeScales: IntArray, private val episodeBuffers: LazyListState, private val text: String, private val fourthFocusRequester: FocusRequester, private val episodeFocusRequester: State<*>, private val secondListState: LazyListState, private val onNumberClick: (Any?) -> Any?) : (Any?) -> Any? {
    // p1 must be a non-null LazyListScope or the cast fails before detailScreenLambda23 runs; its
    // result is returned as is.
    override fun invoke(p1: Any?): Any? {
        // Arguments follow the constructor's order exactly, with the scope appended last. Adding,
        // removing or reordering a field means changing this call and every constructor call site.
        // Many neighbouring fields share loose types such as MutableState<*> and List<*>, so a
        // swap between them would still compile.
        return detailScreenLambda23(item, isInWatchlist, isAdmin, onBack, isLoading, isError, playButtonFocusRequester, playButtonExpanded, coroutineScope, tabRowFocusRequester, apiKey, seasonFocusRequester, firstServerFocusRequester, currentApiKey, entry, hasMultipleServers, serverFocusRequester, currentQualityName, selectedTabIndex, pair, onPlayButtonFocus, context, onSelect, selectedServerIndex, serverBuffers, callback, organizeServers, onRetry, selectVpnState, firstExtraState, secondExtraState, thirdExtraState, selectedSeasonIndex, firstIntState, derivedState, firstList, secondList, seasonBuffers, thirdList, fourthList, secondDerivedState, onSelectVpn, floatValue, focusRequester, listState, shouldShowGate, hasGatesForEp, episodeSourceBuffers, episodeTimestampBuffers, fullServerList, currentServerIndex, serverOptions, retryFocusRequesters, playButtonOverride, expectedSeasonCount, mediaType, selectedEpisodeId, group, isLoadingSubtitle, onOrganizeServers, secondIntState, fourthExtraState, fifthExtraState, secondFocusRequester, sixthExtraState, thirdFocusRequester, episodeScales, episodeBuffers, text, fourthFocusRequester, episodeFocusRequester, secondListState, onNumberClick, p1 as LazyListScope)
    }
}
