package com.gallera.stream

/** Default content type: none. */
object LeagueCenterPageNoKey: (Any?) -> Any? {
  /**
   * Null for every item puts all rows under one shared content type.
   */
  public override operator fun invoke(item: Any?): Any? = null
}
