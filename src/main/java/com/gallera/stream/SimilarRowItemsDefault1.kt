/*
 * Function object that ignores its argument and always returns null.
 */
package com.gallera.stream

object SimilarRowItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
