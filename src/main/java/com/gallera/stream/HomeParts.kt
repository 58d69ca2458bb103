package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp


/**
 * Card widths of the rails in a row [width] wide, inside [rowPadX] on both sides: [perRow] posters
 * fill the row when set (General.perRow, 3..14), else the card size picks 7, 6 or 4 posters and
 * 5, 4 or 3 landscape stills per row, as the card settings preview shows them. Channel cards are
 * as wide as a still; the wide resume cards take two stills and the gap between them.
 */
fun cardGrid(width: Dp, perRow: Int = General.perRow): CardGrid {
    val size = General.cardSize.coerceIn(0, 2)
    val gap = dpx(20)
    val posterGap = dpx(14)
    val inner = width - rowPadX * 2
    val posters = if (perRow > 0) perRow else intArrayOf(7, 6, 4)[size]
    val stills = intArrayOf(5, 4, 3)[size]
    val land = (inner - gap * (stills - 1)) / stills
    val poster = (inner - posterGap * (posters - 1)) / posters
    return CardGrid(land, poster, land, gap, land * 2 + gap, posterGap)
}

/**
 * Home's note while an Xtream source came without its movies and series
 * ([PlaylistStore.vodMissing]); the catalogue retry (scheduleCatalogRetry) fetches them again.
 */
@Composable
fun VodPendingHint() {
    EmptyHint("Movies and series have not arrived from the provider yet. The app asks again in a minute.")
}
