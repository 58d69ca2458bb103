package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight

// Player page body: a loading or empty hint until details arrive, then a profile column next to a list of facts and stats.
@Composable
private fun ColumnScope.sportPlayerPage(
    detail: SportPlayer.Detail?,
    noData: MutableState<Boolean>,
    id: String,
    context: Context,
    league: SportData.League
) {
    // A null detail means either still loading or nothing returned; noData chooses which hint
    // appears.
    if (detail == null) {
        if (noData.value) {
            HubEmpty(
                AIcon.Person,
                "No player data",
                "ESPN delivers no data for this player."
            )
        } else {
            HubLoading("Loading details \u2026")
        }
    } else {
        // weight(1f) gives this row the height left over in the parent column.
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.spacedBy(dpx(24)),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.width(dpx(300)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(dpx(12))
            ) {
                // Uses the player photo, or the team logo when there is none; the first two
                // characters of the name are the fallback text.
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier
                        .size(dpx(220))
                        .clip(RoundedCornerShape(DS.radiusL))
                        .background(Tok.card), contentAlignment = Alignment.Center
                ) { TeamLogo(detail.photo ?: detail.teamLogo, detail.name.take(2), dpx(200)) }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dpx(8))
                ) {
                    // The flag slot appears only when a flag exists; its empty fallback text
                    // leaves nothing drawn in its place.
                    if (detail.flag != null) {
                        TeamLogo(detail.flag, "", dpx(24))
                    }
                    TeamLogo(detail.teamLogo, "", dpx(28))
                    Text(
                        detail.team,
                        color = Tok.textMid,
                        fontSize = spx(16),
                        raw = true
                    )
                }
                // Read on every recomposition; the toggle also stores league, name and photo along
                // with the id.
                val fav = SportHubFavs.hasPlayer(id)
                FavoriteButton(fav) {
                    SportHubFavs.togglePlayer(
                        context,
                        league,
                        id,
                        detail.name,
                        detail.photo
                    )
                }
            }
            // Takes all the width left after the 300-wide profile column and the 24 gap.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(bottom = dpx(30)),
                verticalArrangement = Arrangement.spacedBy(dpx(4))
            ) {
                // Rows have no key, so they are tracked by position in facts.
                items(detail.facts.size) { i ->
                    val pair = detail.facts.get(i)
                    FRow {
                        Text(
                            pair.first,
                            modifier = Modifier.width(dpx(160)),
                            color = muted,
                            fontSize = spx(16)
                        )
                        Text(
                            pair.second,
                            color = Tok.textHi,
                            fontSize = spx(16),
                            fontWeight = FontWeight.SemiBold,
                            raw = true
                        )
                    }
                }
                // Both the header and the stat rows are skipped when there are no stats, so no
                // empty section appears.
                if (detail.stats.isNotEmpty()) {
                    item(key = "st") {
                        // A blank title falls back to the translated "Statistics"; raw = true
                        // stops the title itself from being translated again.
                        Text(
                            detail.statsTitle.ifBlank { Lang.tr("Statistics") },
                            modifier = Modifier.padding(
                                start = dpx(12),
                                top = dpx(12)
                            ),
                            color = accent2,
                            fontSize = spx(17),
                            fontWeight = FontWeight.Bold,
                            raw = true
                        )
                    }
                    items(detail.stats.size) { i ->
                        val p = detail.stats.get(i)
                        FRow {
                            // weight(1f, true) fills the spare width, which pushes each value to
                            // the right edge.
                            Text(
                                p.first,
                                modifier = Modifier.weight(1f, true), color = Tok.textMid,
                                fontSize = spx(16),
                                raw = true
                            )
                            Text(
                                p.second,
                                color = Tok.textHi,
                                fontSize = spx(18),
                                fontWeight = FontWeight.ExtraBold,
                                raw = true
                            )
                        }
                    }
                }
            }
        }
    }
}
