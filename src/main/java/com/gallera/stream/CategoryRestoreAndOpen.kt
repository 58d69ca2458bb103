/*
 * Sets CatMemory's restore flag for title to true, then passes item to onOpen.
 */
package com.gallera.stream

internal class CategoryRestoreAndOpen(
    private val title: String,
    private val onOpen: (Item) -> Unit,
    private val item: Item,
) : () -> Unit {

    override fun invoke() {
        CatMemory.INSTANCE.restore[title] = true
        onOpen(item)
    }
}
