package com.gallera.stream

/** Item key of the sport filter row, taken from the item at the given index. */
class SportFilterItemKey<S>(
    private val keySelector: (S) -> Any,
    private val listOfItems: List<S>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside listOfItems.
     */
    override fun invoke(index: Int): Any = keySelector(listOfItems[index])
}
