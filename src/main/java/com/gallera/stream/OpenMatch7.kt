/*
 * When invoked, passes the captured game to the hub's open call.
 */
package com.gallera.stream

private class OpenMatch7(private val hub: HubCtx, private val g: SportData.Game) : () -> Unit {
    override fun invoke() = hub.open(g)
}
