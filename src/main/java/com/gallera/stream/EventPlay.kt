package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * In-memory playback state for a live event (singleton).
 *
 * Holds the candidate lines of the event, the one currently streamed and the lines that
 * already failed, so failover can move on to another candidate.
 */
object EventPlay {
    @Volatile var eventId: String? = null
    @Volatile var title: String = ""
    // All lines for this event. [current] is the one streamed.
    @Volatile var candidates: List<Item> = emptyList()
    @Volatile var current: Item? = null
    private val failed = LinkedHashSet<String>()    // ids and xtream ids of lines that failed (per-event)

    /** The selectable lines, a compose-observable mirror of candidates. */
    var pickList: List<Item> by mutableStateOf(emptyList())
        private set

    /** Start an event with its candidate lines and pick the best one to play. */
    fun begin(eventId: String, title: String, candidates: List<Item>): Item? {
        this.eventId = eventId; this.title = title
        // Failures from a previous event are dropped, and pickList is reset together with
        // candidates to keep the mirror in step.
        this.candidates = candidates; failed.clear(); pickList = candidates
        current = EventLogic.bestChannel(candidates)
        return current
    }

    fun clear() {
        eventId = null; title = ""; candidates = emptyList(); failed.clear(); current = null; pickList = emptyList()
    }

    /** An event is active only while it has more than one line to choose from. */
    fun active(): Boolean = eventId != null && candidates.size > 1

    /** Switch the displayed stream to a specific line. */
    fun pick(channel: Item) { current = channel }

    /**
     * Stream died: mark this line (and its xtream id) failed and switch to the next candidate.
     * Without a current line the next candidate is only returned, not made current.
     */
    fun failover(): Item? {
        val dead = current
        if (dead != null) failed.add(dead.id)
        // Without a current line nothing is marked failed and current stays null.
        if (dead == null) return EventLogic.nextCandidate(candidates, failed)
        val xtreamId = CatalogMatchLogic.xtreamId(dead)
        // The xtream id goes into failed too, so it holds both ids of the dead line.
        if (xtreamId != null) failed.add(xtreamId)
        val next = EventLogic.nextCandidate(candidates, failed)
        // If no candidate is left, current becomes null.
        current = next
        return next
    }
}
