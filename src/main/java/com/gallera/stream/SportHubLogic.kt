package com.gallera.stream

/**
 * Pure helpers for the sports-category controls. Indices below are sport tab positions
 * (0 until [TAB_COUNT]).
 */
object SportHubLogic {

    /**
     * Positions run 0 to 7; decode, encode and the clamping in SportHubPrefs are all bounded by
     * this count.
     */
    const val TAB_COUNT = 8

    /** Parse the stored "1,3,5" string into a clean set of valid tab positions. */
    fun decode(raw: String?): Set<Int> =
        (raw ?: "").split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .filter { it in 0 until TAB_COUNT }
            .toSet()

    /**
     * Drops out-of-range positions and sorts, so {5, 1, 3} is stored as "1,3,5", which decode
     * reads back as the same set.
     */
    fun encode(hidden: Set<Int>): String =
        hidden.filter { it in 0 until TAB_COUNT }.sorted().joinToString(",")

    /** Tab positions that remain visible after hiding the given ones; all tabs if none would remain. */
    fun visible(hidden: Set<Int>): List<Int> =
        (0 until TAB_COUNT).filter { it !in hidden }.ifEmpty { (0 until TAB_COUNT).toList() }

    /**
     * Resolve a start tab to one that's visible: if [startTabPos] is hidden, fall back to the
     * first visible tab.
     */
    fun resolve(startTabPos: Int, hidden: Set<Int>): Int {
        val v = visible(hidden)
        // visible never returns an empty list, so first() cannot throw even when every tab is
        // hidden.
        return if (startTabPos in v) startTabPos else v.first()
    }

    /**
     * Whether a sport with [sportKey] is shown given the selected-sport set.
     * An empty set shows every sport; a non-empty set shows only the sports it contains.
     */
    fun sportShown(include: Set<String>, sportKey: String): Boolean = include.isEmpty() || sportKey in include

    /**
     * Recent results of two refreshes joined: one row per game key, the newer snapshot's row
     * winning, newest game first.
     */
    fun mergeRecentSnapshots(old: List<MyTeamsLogic.Row>, new: List<MyTeamsLogic.Row>): List<MyTeamsLogic.Row> {
        val byKey = LinkedHashMap<String, MyTeamsLogic.Row>()
        old.forEach { byKey[it.game.key] = it }
        new.forEach { byKey[it.game.key] = it }
        return byKey.values.sortedByDescending { it.game.start }
    }
}
