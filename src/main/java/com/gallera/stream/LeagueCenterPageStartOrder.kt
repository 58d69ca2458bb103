/*
 * Orders games by start ascending; compareValues puts null starts first.
 */
package com.gallera.stream

import com.gallera.stream.SportData.Game

object LeagueCenterPageStartOrder: Comparator<Game> {
  public override fun compare(a: Game, b: Game): Int = compareValues(a.start, b.start)
}
