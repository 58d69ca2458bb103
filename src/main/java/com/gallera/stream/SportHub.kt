/*
 * Renders a featured game card with three parts: a header row with the league logo, a title and a
 * favourite star, then the match header, then a centred row of three actions. The channel list,
 * the live value and the watch and open actions all come from HubCtx, so the panel keeps no state
 * of its own.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
internal fun FeaturedPanel(g: SportData.Game, ctx: HubCtx) {
    val sh = RoundedCornerShape(DS.radiusL)
    // Channels are looked up once here and handed only to the live button.
    val chans = ctx.chans(g)
    val lg = SportData.leagueOf(g)
    // Wrapping the context calls gives each button a no-argument handler that is already bound to
    // this game.
    val watch = { ctx.watch(g) }
    val open = { ctx.open(g) }
    Column(
        Modifier.fillMaxWidth().clip(sh).background(featuredBrush(g)).border(1.dp, Tok.line, sh)
            .padding(dpx(22)),
        verticalArrangement = Arrangement.spacedBy(dpx(14)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dpx(10)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo appears only when the game maps to a league.
            if (lg != null) teamLogo(30, SportData.leagueLogos[lg.path], "")
            // Blank parts are dropped and duplicates are merged, so "Cup" with "Cup" shows "Cup"
            // once. The weight lets the title fill the spare width and keeps the star at the end.
            Text(
                listOf(g.groupName, g.note).filter { it.isNotBlank() }.distinct().joinToString(" · "),
                color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true,
            )
            if (SportHubFavs.isFavGame(g)) AppIcon(AIcon.Star, DS.gold, size = dpx(22))
        }
        MatchHeader(g, 110)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WatchLiveButton(chans, onClick = watch)
            // This button gets the context's live value instead of the channel list.
            WatchFromStartButton(g, ctx.live)
            HeroButton("Match Center", AIcon.Info, false, Modifier, 46, onClick = open)
        }
    }
}
