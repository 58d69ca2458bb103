/*
 * Holds the guide events and the live-channel map in Compose state, so readers recompose when
 * either changes. Events arrive whole through ingestDashboard or replaceEvents, or are patched
 * with scores by refreshScores. merge or mergeOffMain then folds them into the sports games and
 * stores the resulting channel map, which guideChannels reads per game. The events setter changes
 * the list without bumping version.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Live provider-guide sports loaded from the site, merged into the sports
 * games and updated with scores.
 */
object SiteSports {
    private val eventsState = mutableStateOf<List<SiteSportsLogic.GuideEvent>>(emptyList())
    /** Recompose grids/search when feed or scores change. */
    var version: Int by mutableIntStateOf(0)
        internal set
    /** matchKey/"guide:<id>" → live channel alternatives for the hero. */
    private val channelsState = mutableStateOf<Map<String, List<SiteSportsLogic.GuideChannel>>>(emptyMap())

    fun ingestDashboard(raw: String) {
        // A parse failure becomes an empty list, so a bad payload clears the current events rather
        // than keeping them.
        val list = runCatching { SiteSportsLogic.parseSportsToday(raw) }.getOrDefault(emptyList())
        replaceEvents(list)
    }

    fun merge(games: List<SportData.Game>, now: Long): List<SportData.Game> {
        val (merged, channels) = SiteSportsLogic.mergeIntoEspn(games, eventsState.value, now)
        channelsByKey = channels
        return merged
    }

    /**
     * Runs the merge on [kotlinx.coroutines.Dispatchers.Default], then publishes
     * the live channel map for the hero on the main thread.
     */
    suspend fun mergeOffMain(games: List<SportData.Game>, now: Long): List<SportData.Game> {
        // Read before switching threads, so the background merge works on one snapshot even if
        // events change meanwhile.
        val guide = eventsState.value
        val (merged, channels) = withContext(Dispatchers.Default) {
            // On failure the games pass through unmerged and the channel map is emptied.
            runCatching { SiteSportsLogic.mergeIntoEspn(games, guide, now) }
                .getOrElse { games to emptyMap() }
        }
        withContext(Dispatchers.Main) { channelsByKey = channels }
        return merged
    }

    var channelsByKey: Map<String, List<SiteSportsLogic.GuideChannel>>
        get() = channelsState.value
        internal set(value) { channelsState.value = value }

    suspend fun refreshScores() {
        if (!SiteConfig.configured) return
        val path = SiteConfig.snapshot?.scoresPath ?: "/api/app/v1/scores"
        val raw = SiteConfig.getJson(path) ?: return
        val scores = runCatching { SiteSportsLogic.parseScores(raw) }.getOrDefault(emptyList())
        // An empty or unparseable score list leaves events and version untouched.
        if (scores.isEmpty()) return
        val next = SiteSportsLogic.applyScores(eventsState.value, scores)
        // The state write and version bump happen together on the main thread.
        withContext(Dispatchers.Main) {
            eventsState.value = next
            version++
        }
    }

    var events: List<SiteSportsLogic.GuideEvent>
        get() = eventsState.value
        internal set(value) { eventsState.value = value }

    fun replaceEvents(list: List<SiteSportsLogic.GuideEvent>) {
        eventsState.value = list
        version++
    }

    /**
     * Tries the match key first, then "guide:<id>"; a game with id 42 and no key entry falls back
     * to "guide:42".
     */
    fun guideChannels(game: SportData.Game): List<SiteSportsLogic.GuideChannel> =
        channelsByKey[game.key] ?: channelsByKey["guide:${game.id}"] ?: emptyList()
}
