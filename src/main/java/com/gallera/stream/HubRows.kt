package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** Cell sizes of the overview's league and sport rails on screens that are not dense. */
internal val SQ_SECTION = DpSize(170.dp, 204.dp)
internal val SQ_SPORT = DpSize(170.dp, 190.dp)

/** Rank shown on a top-events card: the zero-based position in the rail, counted from 1. */
internal fun hubRank(index: Int): Int = index + 1

/**
 * One game card of the overview rails: the game with the channels that carry it; OK plays the
 * first channel of a live game, otherwise opens the match centre. [rank] puts a "#n" badge on it.
 */
@Composable
internal fun hubGameCard(g: SportData.Game, rank: Int?, ctx: HubCtx, indicateWatch: Boolean) {
    Box {
        GameCard(g, ctx.chans(g), Modifier, indicateWatch = indicateWatch) { ctx.select(g) }
        if (rank != null) {
            Text(
                "#$rank", color = Color.White, fontSize = spx(14), fontWeight = FontWeight.ExtraBold,
                skipTranslation = true,
                modifier = Modifier.align(Alignment.TopEnd).padding(dpx(8)).clip(RoundedCornerShape(DS.radiusXs))
                    .background(accent2).padding(horizontal = dpx(8), vertical = dpx(2)),
            )
        }
    }
}

/** The games of one sport's rail, as the other overview rails list them. */
internal fun LazyListScope.sportSectionItems(list: List<SportData.Game>, ctx: HubCtx) {
    val safeGames = ListSafetyLogic.snapshot(list, 20)
    val keys = ListSafetyLogic.uniqueKeys(safeGames.map { it.key })
    itemsIndexed(safeGames, key = { index, _ -> "sp" + keys[index] }) { index, _ ->
        hubGameCard(safeGames[index], null, ctx, true)
    }
}
