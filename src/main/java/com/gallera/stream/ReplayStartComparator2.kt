/*
 * Orders catchup entries by their replay start time, with the latest start first.
 */
package com.gallera.stream

import kotlin.comparisons.compareValues

class ReplayStartComparator2<T> : Comparator<SportCatchupLogic.Entry> {
    /**
     * Comparing b against a reverses the natural order, giving a descending sort.
     */
    override fun compare(a: SportCatchupLogic.Entry, b: SportCatchupLogic.Entry): Int = compareValues(b.replay.start, a.replay.start)
}
