package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun ResultRow(time: Long, homeName: String, homeLogo: String?, awayName: String, awayLogo: String?, score: String, onClick: () -> Unit = {}) {
    FRow(onClick) {
        Text(dayTime(time), color = muted, fontSize = 14.spx, modifier = Modifier.width(170.dpx), maxLines = 1)
        // Both team columns take equal weight and the home side hugs the end, keeping the score
        // column centred with the logos beside it.
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx, Alignment.End)) { Text(homeName, color = Tok.TextHi, fontSize = 16.spx, maxLines = 1, overflow = TextOverflow.Ellipsis); TeamLogo(homeLogo, "", 24.dpx) }
        // A blank score means no result yet, so a muted "vs" is shown.
        Text(score.ifBlank { "vs" }, color = if (score.isBlank()) muted else Tok.TextHi, fontSize = 17.spx, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, modifier = Modifier.width(90.dpx))
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx)) { TeamLogo(awayLogo, "", 24.dpx); Text(awayName, color = Tok.TextHi, fontSize = 16.spx, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    }
}

/** Sport-category dropdown - sets which sport the list scopes to. When [counts] (key->event
 *  count) is given, sports with no events are hidden, except the selected one. */
@Composable
fun SportDropdown(selected: String?, counts: Map<String, Int>?, modifier: Modifier = Modifier, onSelect: (String?) -> Unit) {
    // The selected sport is kept even with a zero count, so its label can still be matched.
    val shown = SportLink.sports().filter { s -> counts == null || (counts[s.key] ?: 0) > 0 || s.key == selected }
    val labels = listOf(Lang.tr("All sports")) + shown.map { s -> val c = counts?.get(s.key) ?.takeIf { it > 0 }; Lang.tr(s.label) + (c?.let { "  ·  $it" } ?: "") }
    // Label 0 is "All sports", so a sport's label sits one past its index in shown: the third
    // shown sport (index 2) gets label 3. A null or unlisted selection falls back to 0.
    val idx = (shown.indexOfFirst { it.key == selected }.takeIf { it >= 0 }?.let { it + 1 }) ?: 0
    // Reverses the offset above, so choosing label 0 clears the sport filter by passing null.
    DropdownPill(label = "Sports", placeholder = labels[idx], active = selected != null, options = labels, selected = idx,
        onSelect = { i -> onSelect(if (i == 0) null else shown[i - 1].key) }, icon = FIcon.Genre, modifier = modifier)
}
