package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

/**
 * Remembers, per screen id, the focus requesters registered for it so that
 * focus can be moved back to a specific element. Registrations are a stack:
 * the last (newest) one that accepts focus wins.
 */
object FocusReturn {
    private val byId = HashMap<String, ArrayList<FocusRequester>>()

    fun add(id: String, fr: FocusRequester) {
        // The same requester can be added twice. Each remove call drops only one entry.
        byId.getOrPut(id) { ArrayList(1) }.add(fr)
    }

    fun remove(id: String, fr: FocusRequester) {
        val l = byId[id] ?: return
        l.remove(fr)
        // Empty lists are dropped, so request returns false for that id.
        if (l.isEmpty()) byId.remove(id)
    }

    /** Request focus on the live, most-recently-attached element for this
     * screen. False if nothing is attached (caller may fall back). */
    fun request(id: String): Boolean {
        val l = byId[id] ?: return false
        // Requesters are tried newest first. One that throws or refuses focus falls through to the
        // older ones.
        for (i in l.indices.reversed()) {
            try { if (l[i].requestFocus()) return true } catch (_: Throwable) {}
        }
        return false
    }
}
