/*
 * Lambda-typed click action that opens the stored game through the hub.
 */
package com.gallera.stream

import com.gallera.stream.SportData.Game

internal class TeamCenterPageGameOpenAlt(private val hub: HubCtx, private val g: Game) : (() -> Unit) {
  override fun invoke() { hub.open(g) }
}
