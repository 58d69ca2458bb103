/*
 * Maps a list index to that sport's item key through the wrapped key function.
 */
package com.gallera.stream

class HubOverviewSportKey(
  private val key: Function1<Any?, Any?>,
  private val items: List<SportData.Sport>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key.invoke(items[index])
}
