/*
 * Resolves a row index to its league's key, which is never null.
 */
package com.gallera.stream

internal class HubLeaguesKey(
    private val key: (SportData.League) -> Any,
    private val items: List<SportData.League>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
