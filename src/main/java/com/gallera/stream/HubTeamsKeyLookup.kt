package com.gallera.stream

/** `index -> key(items[index])` for the leagues {@code items(...)} call. */
internal class HubTeamsKeyLookup(
    private val key: (SportData.League) -> Any,
    private val items: List<SportData.League>,
) : Function1<Int, Any?> {
    /**
     * Lazy list keys must be unique, so key must differ per league.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
