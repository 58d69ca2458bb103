/*
 * Maps a list index to the key of the person at that index in items.
 */
package com.gallera.stream

import com.gallera.stream.SportTeamData.Person

class TeamCenterPageItemsKey(private val key: (Person) -> Any, private val items: List<Person>):
    Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? {
    val item = items[index]
    return key(item)
  }
}
