/*
 * Click action that asks the hub to open the stored game when invoked.
 */
package com.gallera.stream

import com.gallera.stream.SportData.Game

internal class LeagueCenterPageGameOpen(private val hub: HubCtx, private val g: Game): Function0<Unit> {
  public override operator fun invoke() {
    hub.open(g)
  }
}
