package com.gallera.stream

// Default content type for the card row: none for any item.
private object CardRowDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every card reports the same type.
     */
    override fun invoke(item: Any?): Any? = null
}
