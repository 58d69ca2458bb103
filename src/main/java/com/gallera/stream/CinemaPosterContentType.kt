/*
 * Gives every poster in the lazy list the same content type.
 */
package com.gallera.stream

class CinemaPosterContentType(private val items: List<Item>) : (Int) -> Any {
    override fun invoke(i: Int): Any { items[i]; return "poster" }
}
