/*
 * Adapts a per-person content-type function to index-based lookup, reading the person at index
 * from items.
 */
package com.gallera.stream

import com.gallera.stream.SportTeamData.Person

class TeamCenterPageItemsContentType(private val contentType: (Person) -> Any?, private val items: List<Person>):
    Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? {
    val item = items[index]
    return contentType(item)
  }
}
