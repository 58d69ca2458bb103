package com.gallera.stream

// Default content type for the league chips: none for any item.
private object LeagueChipDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every league chip reports the same type.
     */
    override fun invoke(item: Any?): Any? = null
}
