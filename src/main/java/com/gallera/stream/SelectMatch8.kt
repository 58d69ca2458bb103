/*
 * Holds one game and, when invoked, hands it to hub select.
 */
package com.gallera.stream

private class SelectMatch8(private val hub: HubCtx, private val g: SportData.Game) : () -> Unit {
    override fun invoke() = hub.select(g)
}
