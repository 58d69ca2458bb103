/*
 * Holds one game and, when invoked, passes it to the hub's select call.
 */
package com.gallera.stream

internal class SelectMatch5(private val hub: HubCtx, private val g: SportData.Game) : () -> Unit {
    override fun invoke() = hub.select(g)
}
