package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Event showcases merged from the site guide and ESPN games, plus the picker's UI state. */
object SiteEvents {
    /**
     * Only the rebuild functions replace this list. find and play read whatever list is current.
     */
    var showcases by mutableStateOf<List<EventLogic.Showcase>>(emptyList()); private set
    var page by mutableStateOf(false)
    var pickFor by mutableStateOf<EventLogic.Showcase?>(null)

    /**
     * With duplicate ids, the first match wins. Returns null when no showcase has the id.
     */
    fun find(id: String): EventLogic.Showcase? = showcases.firstOrNull { it.id == id }

    /** Ranks the showcase's guide channels against [st] and starts playback through [EventPlay]. */
    fun play(at: EventLogic.Showcase, st: List<Item>): Item? = EventPlay.begin(
        at.id, at.title,
        EventLogic.rankChannels(at.guide?.channels ?: emptyList(), at.game, at.title, st, eventKey = at.id),
    )

    /**
     * Merges on the calling thread, so a caller on main blocks for the whole merge.
     */
    fun rebuild(espn: List<SportData.Game>, nowSec: Long) {
        showcases = EventLogic.mergeShowcases(
            EventLogic.showcaseFromGuide(SiteSports.events, nowSec),
            EventLogic.showcaseFromEspn(espn, nowSec), nowSec,
        )
    }

    /** Same as [rebuild], but merges on [Dispatchers.Default] and publishes on the main thread. */
    suspend fun rebuildOffMain(espn: List<SportData.Game>, nowSec: Long) {
        // SiteSports.events is read on the calling thread before the switch, so the merge works on
        // that one list.
        val guide = SiteSports.events
        val built = withContext(Dispatchers.Default) {
            EventLogic.mergeShowcases(
                EventLogic.showcaseFromGuide(guide, nowSec),
                EventLogic.showcaseFromEspn(espn, nowSec), nowSec,
            )
        }
        // The result is published on the main thread only, so readers of this state never see it
        // set off-main.
        withContext(Dispatchers.Main) { showcases = built }
    }
}
