/*
 * Adapts a per-game content-type function to an index-based one by looking up the game at index in
 * items.
 */
package com.gallera.stream

import com.gallera.stream.SportData.Game

class LeagueCenterPageItemsContentType(private val contentType: (Game) -> Any?, private val items: List<Game>):
    Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? {
    val item = items[index]
    return contentType(item)
  }
}
