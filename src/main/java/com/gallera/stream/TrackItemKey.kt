package com.gallera.stream

/** Item keys for LazyColumn track lists: [key] is given the index and the item. */
private class TrackItemKey(
  private val key: (Int, TrackOpt) -> Any,
  private val items: List<TrackOpt>,
) : (Int) -> Any {
  /**
   * LazyColumn needs keys unique across rows; an out-of-range idx throws.
   */
  override fun invoke(idx: Int): Any = key(idx, items[idx])
}
