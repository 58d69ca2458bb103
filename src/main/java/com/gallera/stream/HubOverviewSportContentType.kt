/*
 * Maps a list index to that sport's content type through the wrapped function.
 */
package com.gallera.stream

class HubOverviewSportContentType(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<SportData.Sport>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
