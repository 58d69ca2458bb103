/*
 * When invoked, tells the hub to go to tab 1 with this sport's key.
 */
package com.gallera.stream

private class OpenSportTab(private val hub: HubCtx, private val s: SportData.Sport) : () -> Unit {
    override fun invoke() { hub.goTab(1, s.key) }
}
