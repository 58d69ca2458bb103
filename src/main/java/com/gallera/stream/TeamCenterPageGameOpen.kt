/*
 * Click action for a team center game: invoking it calls hub.open with the game.
 */
package com.gallera.stream

import com.gallera.stream.SportData.Game

internal class TeamCenterPageGameOpen(private val hub: HubCtx, private val g: Game): Function0<Unit> {
  public override operator fun invoke() {
    hub.open(g)
  }
}
