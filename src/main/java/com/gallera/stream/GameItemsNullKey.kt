/*
 * Key function that returns null for every item it is given.
 */
package com.gallera.stream

internal object GameItemsNullKey : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null
}
