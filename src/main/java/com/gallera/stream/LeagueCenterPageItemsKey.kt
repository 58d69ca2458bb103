/*
 * Turns a per-game key function into an index-based one by reading the game at index from items.
 */
package com.gallera.stream

import com.gallera.stream.SportData.Game

class LeagueCenterPageItemsKey(private val key: (Game) -> Any, private val items: List<Game>):
    Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any {
    val item = items[index]
    return key(item)
  }
}
