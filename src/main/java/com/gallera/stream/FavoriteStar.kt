/*
 * Draws the filled or empty star for fav in the caller's colour; only an exact Color.White match
 * is swapped for PT.gold.
 */
package com.gallera.stream

import androidx.compose.ui.graphics.Color

class FavoriteStar(
    private val fav: Boolean
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(col: androidx.compose.ui.graphics.Color) {
        // Favorit: ein weißer Stern wird golden
        com.gallera.stream.PlayerIcon(
            if (fav) PIcon.StarOn else PIcon.StarOff,
            if (fav && col == Color.White) PT.gold else col
        )
    }
}
