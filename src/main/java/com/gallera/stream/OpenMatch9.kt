/*
 * Holds one game and, when invoked, hands it to hub open.
 */
package com.gallera.stream

private class OpenMatch9(private val hub: HubCtx, private val g: SportData.Game) : () -> Unit {
    override fun invoke() = hub.open(g)
}
