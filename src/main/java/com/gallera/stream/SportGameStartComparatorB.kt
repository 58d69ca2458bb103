/*
 * Orders two games by their start values using compareValues, and any argument that is not a
 * SportData.Game throws ClassCastException.
 */
package com.gallera.stream

import kotlin.comparisons.compareValues

public class SportGameStartComparatorB<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as SportData.Game).start, (b as SportData.Game).start)
    }
}
