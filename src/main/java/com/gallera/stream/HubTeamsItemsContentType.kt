package com.gallera.stream

/** Content type of the item at [index], taken from the wrapped per-item function. */
class HubTeamsItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>): Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? {
    // An index outside items throws; the wrapped function only ever sees the item.
    val item = items[index]
    return contentType(item)
  }
}
