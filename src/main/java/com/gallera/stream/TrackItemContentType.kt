package com.gallera.stream

/** Content type for track rows: always null; the item is still read so the index is checked. */
private class TrackItemContentType(private val items: List<TrackOpt>) : (Int) -> Any? {
  /**
   * A single null type puts every track row in one reuse pool.
   */
  override fun invoke(idx: Int): Any? = null.also { items[idx] }
}
