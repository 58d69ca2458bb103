/*
 * Maps a list index to the content type of that list item.
 */
package com.gallera.stream

class LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault4(
    val contentType: (Any?) -> Any?,
    val items: List<*>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
