/*
 * Gives each sport filter item the content type that selector returns for it.
 */
package com.gallera.stream

class SportFilterItemType<T>(
    private val selector: (T) -> Any?,
    private val listOfItems: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = selector(listOfItems[index])
}
