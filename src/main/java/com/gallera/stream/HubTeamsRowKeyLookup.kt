package com.gallera.stream

/** `index -> key(items[index])` for the hub-teams-row {@code items(...)} call. */
internal class HubTeamsRowKeyLookup(
    private val key: (SportHubFavs.TeamFav) -> Any,
    private val items: List<SportHubFavs.TeamFav>,
) : Function1<Int, Any?> {
    /**
     * Lazy list keys must be unique, so key must differ per favourite.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
