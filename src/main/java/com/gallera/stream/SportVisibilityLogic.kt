package com.gallera.stream

object SportVisibilityLogic {

    /** Texts for the empty state and the show-all toggle. */
    const val SHOW_ALL = "Show all"
    const val TOGGLE = "Show games without channels"
    const val NO_CHANNEL_YET = "No channel yet"
    const val EMPTY_TITLE = "No games with channels right now"
    const val EMPTY_TEXT = "Only games with a channel in your playlist are shown. Games appear here as soon as a channel carries them."

    /**
     * An event is kept when it has a channel, or when [showAll] is on.
     */
    fun keep(hasChannel: Boolean, showAll: Boolean): Boolean {
        return hasChannel || showAll
    }

    /**
     * List form of [keep]. Returns the visible events and how many events have no channel, so the
     * UI can render the "Show games without channels" toggle.
     */
    fun <T> filter(
        base: List<T>,
        showAll: Boolean,
        hasChannel: (T) -> Boolean
    ): View<T> {
        // hidden is counted before showAll is checked, so the toggle's count stays the same
        // whether it is on or off.
        val hidden = base.count { !hasChannel(it) }
        if (showAll) return View(base, hidden, includesHidden = true)
        val visible = base.filter { hasChannel(it) }
        return View(visible, hidden)
    }

    data class View<T>(val shown: List<T>, val hidden: Int, private val includesHidden: Boolean = false) {
        /**
         * An empty list gives false, and with showAll on shown equals base, so this is true only
         * when showAll is off and no event has a channel.
         */
        val allHidden: Boolean get() = shown.isEmpty() && hidden > 0
        val total: Int get() = if (includesHidden) shown.size else shown.size + hidden
    }

    /**
     * Keep only the sport categories that have at least one event in [eventCountBySport].
     * [sportKeyOf] maps an item to its key in that map; missing keys count as zero.
     */
    fun <T> sportsWithEvents(
        items: List<T>,
        eventCountBySport: Map<String, Int>,
        sportKeyOf: (T) -> String
    ): List<T> = items.filter { (eventCountBySport[sportKeyOf(it)] ?: 0) > 0 }
}
