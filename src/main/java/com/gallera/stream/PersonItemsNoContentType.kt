package com.gallera.stream

// Default content type: no item has one.
internal object PersonItemsNoContentType : (Any?) -> Nothing? {
    /**
     * Every item gets null, so all items share a single content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
