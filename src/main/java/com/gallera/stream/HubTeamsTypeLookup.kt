package com.gallera.stream

/** `index -> contentType(items[index])` for the leagues {@code items(...)} call. */
internal class HubTeamsTypeLookup(
    private val contentType: (SportData.League) -> Any?,
    private val items: List<SportData.League>,
) : Function1<Int, Any?> {
    /**
     * Throws when index falls outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
