/*
 * Maps a list index to that league's content type through the wrapped function.
 */
package com.gallera.stream

class HubOverviewLeagueContentType(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<SportData.League>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
