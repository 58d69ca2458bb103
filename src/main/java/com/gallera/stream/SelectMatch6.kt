/*
 * When invoked, hands the captured game to the hub's select call.
 */
package com.gallera.stream

private class SelectMatch6(private val hub: HubCtx, private val g: SportData.Game) : () -> Unit {
    override fun invoke() = hub.select(g)
}
