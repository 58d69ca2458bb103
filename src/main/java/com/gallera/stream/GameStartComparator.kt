/*
 * Orders games by ascending start value, using compareValues.
 */
package com.gallera.stream

class GameStartComparator<T> : Comparator<SportData.Game> {
    override fun compare(a: SportData.Game, b: SportData.Game): Int = compareValues(a.start, b.start)
}
