package com.gallera.stream

/** Default content type: none. */
object TeamCenterPageNoKey: (Any?) -> Any? {
  /**
   * Null for every item puts all roster rows under one shared content type.
   */
  public override operator fun invoke(item: Any?): Any? = null
}
