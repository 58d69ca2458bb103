package com.gallera.stream

import com.gallera.stream.SportData.League
import com.gallera.stream.SportTeamData.Person

/** Push the player page, only when the person has an id. */
internal class TeamCenterPagePlayerOpen(
  private val person: Person,
  private val hub: HubCtx,
  private val league: League,
) : (() -> Unit) {
  override fun invoke() {
    // A blank or whitespace-only id makes the click do nothing.
    if (person.id.isNotBlank()) hub.nav.open(HubPage.Player(league, person.id, person.name))
  }
}
