/*
 * Resolves a row index to its league, then applies contentType to that league.
 */
package com.gallera.stream

internal class HubLeaguesType(
    private val contentType: (SportData.League) -> Any?,
    private val items: List<SportData.League>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
