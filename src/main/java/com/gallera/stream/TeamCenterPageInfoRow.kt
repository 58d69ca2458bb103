/*
 * Composes a roster row's cells inside the caller's Row: jersey, photo, name, position and extra,
 * then a gold star for favourite players.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gallera.stream.SportTeamData.Person

/** Roster row: jersey, photo, name, position, extra, and a star for favourite players. */
internal class TeamCenterPageInfoRow(private val person: Person) {
  @Composable
  operator fun invoke(scope: RowScope) {
    Text(person.jersey, Modifier.width(50.dp), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, skipTranslation = true)
    teamLogo(34, person.photo, "")
    // Only the name takes a weighted width, filling the space left after the fixed jersey and
    // position widths; weight needs RowScope, hence with(scope).
    Text(person.name, with(scope) { Modifier.weight(1.0F, true) }, color = Tok.textHi, fontSize = spx(16), maxLines = 1, skipTranslation = true)
    Text(person.pos, Modifier.width(60.dp), color = muted, fontSize = spx(15), skipTranslation = true)
    Text(person.extra, color = muted, fontSize = spx(14), maxLines = 1, skipTranslation = true)
    // The star is read from SportHubFavs on each composition, keyed by the person's id.
    if (SportHubFavs.hasPlayer(person.id)) {
      AppIcon(AIcon.Star, DS.gold, size = dpx(16))
    }
  }
}
