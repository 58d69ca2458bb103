package com.gallera.stream

/** Decisions for keeping the Home content alive while it is hidden. [ENABLED] is the master
 *  switch. */
object HomeKeepLogic {
    /**
     * Only the default for keepHidden's enabled flag; a caller passing false still turns keeping
     * off for that call.
     */
    const val ENABLED = true

    /** Heap fraction threshold. */
    const val HEAP_LIMIT = 0.7

    /** Keep hidden: enabled ∧ hidden ∧ shown ∧ not pinned. */
    fun keepHidden(hidden: Boolean, shown: Boolean, pinned: Boolean, enabled: Boolean = ENABLED) =
        enabled && hidden && shown && !pinned

    /** Whether the Home content is composed: on Home, and while editing only when edit mode is
     *  active. */
    fun composeHome(home: Boolean, edit: Boolean, active: Boolean) = home && (!edit || active)

    /** Home is the base screen when no other section is on. */
    fun homeIsBase(liveOn: Boolean, moviesOn: Boolean, seriesOn: Boolean, sportsOn: Boolean,
                   favoritesOn: Boolean, historyOn: Boolean, customOn: Boolean) =
        !liveOn && !moviesOn && !seriesOn && !sportsOn && !favoritesOn && !historyOn && !customOn
}
