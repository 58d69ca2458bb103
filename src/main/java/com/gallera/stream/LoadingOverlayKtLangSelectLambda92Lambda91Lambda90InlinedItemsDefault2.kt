/*
 * Maps a list index to the key of that list item.
 */
package com.gallera.stream

class LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault2(
    val key: (Any?) -> Any,
    val items: List<*>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
