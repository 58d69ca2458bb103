package com.gallera.stream

/** Varsayılan liste anahtarı; her öğe için null döner. */
object HubOverviewLeagueNoKey : Function1<Any?, Nothing?> {
  /**
   * Same result for every input, so no item gets a distinct key.
   */
  override fun invoke(p1: Any?): Nothing? = null
}
