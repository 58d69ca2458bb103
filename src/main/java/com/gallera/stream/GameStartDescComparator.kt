/*
 * Sorts games by start, latest first; games with a null start sort last.
 */
package com.gallera.stream

import java.util.Comparator

private class GameStartDescComparator : Comparator<SportData.Game> {
    override fun compare(a: SportData.Game?, b: SportData.Game?) = compareValues(b?.start, a?.start)
}
