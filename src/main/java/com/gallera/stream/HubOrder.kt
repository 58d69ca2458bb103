package com.gallera.stream

/**
 * Sort keys of the hub's schedule list: live games first, then upcoming, then finished ones
 * (the order the phone remote's sports list uses), popular competitions first within a bucket,
 * then by start time, finished games latest first.
 */
object HubOrder {
    fun bucketRank(g: SportData.Game): Int = when (g.state) { 1 -> 0; 0 -> 1; else -> 2 }

    /** Position of the game's league in [SportData.POPULAR]; leagues not listed come after them. */
    fun classRank(g: SportData.Game): Int =
        SportData.POPULAR.indexOf(g.league).let { if (it < 0) SportData.POPULAR.size else it }

    fun fixtureTime(g: SportData.Game): Long = if (g.state == 2) -g.start else g.start
}
