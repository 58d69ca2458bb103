package com.gallera.stream

// Default content type for the sport chips: none for any item.
private object SportChipDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every sport chip reports the same type.
     */
    override fun invoke(item: Any?): Any? = null
}
