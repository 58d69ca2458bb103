/*
 * Maps a list index to that league's item key through the wrapped key function.
 */
package com.gallera.stream

class HubOverviewLeagueKey(
  private val key: Function1<Any?, Any?>,
  private val items: List<SportData.League>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = key.invoke(items[index])
}
