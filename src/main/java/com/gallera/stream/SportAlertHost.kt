/*
 * Reads the SportAlerts state on each composition and draws up to two overlays inside a
 * full-screen box inset by 24 dp: a fixed-width banner at the top centre and a mini score panel in
 * one corner. When neither has anything to show, nothing is drawn at all.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws over the app what [SportAlerts] surfaces: the current alert banner (with the OK hint while
 * it has a channel to jump to) and, when the mini panel is on, the live followed games in the
 * chosen corner and size.
 */
@Composable
fun SportAlertHost() {
    val alert = SportAlerts.current
    // The panel list stays empty while miniOn is off, so the banner can show alone. Otherwise at
    // most MAX_GAMES live games are kept.
    val games = if (SportAlerts.miniOn) SportAlerts.live.take(SportAlerts.MAX_GAMES) else emptyList()
    // The early return means the full-screen Box is only composed while there is something to
    // draw.
    if (alert == null && games.isEmpty()) return
    Box(Modifier.fillMaxSize().padding(24.dp)) {
        if (alert != null) {
            Column(
                Modifier.align(Alignment.TopCenter).width(460.dp).clip(RoundedCornerShape(DS.radiusM))
                    .background(DS.scrim).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                BasicText(alert.title, style = TextStyle(color = DS.gold, fontSize = 16.sp, fontWeight = FontWeight.Bold))
                BasicText(alert.text, style = TextStyle(color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold))
                // The hint line only appears when jumpTarget finds a channel for this alert.
                if (SportAlerts.jumpTarget(alert) != null)
                    BasicText(Lang.tr("OK: watch"), style = TextStyle(color = DS.textSoft, fontSize = 14.sp))
            }
        }
        if (games.isNotEmpty()) {
            // miniPos indexes this list, so it must lie from 0 to 3; for example, 3 places the
            // panel bottom-right.
            val corner = listOf(Alignment.TopStart, Alignment.TopEnd, Alignment.BottomStart, Alignment.BottomEnd)[SportAlerts.miniPos]
            // miniSize picks the font size in sp: 0 gives 14, 1 gives 18 and 2 gives 24.
            val size = listOf(14, 18, 24)[SportAlerts.miniSize]
            Column(
                Modifier.align(corner).clip(RoundedCornerShape(DS.radiusS)).background(DS.scrim).padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                games.forEach { g ->
                    val home = if (SportAlerts.miniNames) g.home.short else g.home.abbr
                    val away = if (SportAlerts.miniNames) g.away.short else g.away.abbr
                    // Two spaces separate the clock from the score, and the clock is only shown
                    // when the option is on and the clock is not blank.
                    val clock = if (SportAlerts.miniTime && g.clock.isNotBlank()) "  ${g.clock}" else ""
                    // A missing score prints as 0, so a game with home score 2 and no away score
                    // reads "HOM 2 : 0 AWY" when abbreviations are in use.
                    BasicText("$home ${g.home.score ?: 0} : ${g.away.score ?: 0} $away$clock",
                        style = TextStyle(color = Color.White, fontSize = size.sp, fontWeight = FontWeight.SemiBold))
                }
            }
        }
    }
}
