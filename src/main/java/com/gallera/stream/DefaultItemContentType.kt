/*
 * Null content type for every item, whatever item is passed.
 */
package com.gallera.stream

internal object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
