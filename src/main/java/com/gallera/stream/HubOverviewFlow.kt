package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.buffer

// Rebuilds the overview whenever the games, the channel filter or the warm tick change.
internal suspend fun collectHubOverview(gamesNow: State<List<SportData.Game>>, hubNow: State<HubCtx>, built: MutableState<Pair<List<SportData.Game>, HubOverviewModel>?>) {
    // buffer(-1) conflates, so while a build runs only the newest triple waits and older ones are
    // dropped. hubNow is not in the triple, so a hub change alone never triggers a rebuild.
    snapshotFlow { Triple(gamesNow.value, SportHubPrefs.showWithoutChannels, SportWatch.warmTick) }.buffer(-1).collect { tuple ->
        val list = tuple.first as List<SportData.Game>
        val showWithoutChannels = tuple.second as Boolean
        val model = Guard.run("hub:overview", emptyOverview()) {
            withContext(Dispatchers.Default) {
                // The hub is read at build time on Dispatchers.Default, so it may be newer than
                // the emission that triggered the build.
                buildOverview(list, hubNow.value, showWithoutChannels)
            }
        } as HubOverviewModel
        // built gets every result, including an empty model, and only the memo is filtered.
        built.value = Pair(list, model)
        // An empty overview is only cached when there were no games to build it from.
        if (!model.games.isEmpty() || list.isEmpty()) {
            HubMemo.put("hub:overview", Pair(list, model))
        }
    }
}
