/*
 * Ignores its argument and always returns null, for any item.
 */
package com.gallera.stream

object NullKeyFunction : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
