/*
 * Orders games by start value, latest first, by swapping the compareValues arguments.
 */
package com.gallera.stream

private class GameStartDescending : Comparator<SportData.Game> {
    override fun compare(a: SportData.Game, b: SportData.Game) = compareValues(b.start, a.start)
}
