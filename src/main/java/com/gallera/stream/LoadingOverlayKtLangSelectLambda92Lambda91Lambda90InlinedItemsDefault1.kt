/*
 * Returns null for any item, a default per-item function.
 */
package com.gallera.stream

object LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
