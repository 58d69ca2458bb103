package com.gallera.stream

/** Item lambda of the sport filter row that always yields null. */
object SportFilterNullKey : (Any?) -> Nothing? {
    /**
     * The item is ignored, so every entry yields null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
