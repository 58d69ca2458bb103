/*
 * Draws one news-article card for a lazy-list slot, picking the article by index from the list
 * given at construction. Clicking the card writes that article into openState, the mutable holder
 * passed in alongside the list.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Body of the {@code items {}} block in HubNewsRow. Renders a single news-article card with a
 * thumbnail image, league label, and headline.
 */
internal class HubNewsItem(
    private val items: List<SportNews.Article>,
    private val openState: MutableState<SportNews.Article?>,
) {
    @Suppress("unused")

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, or this lookup throws.
        val a = items[index]
        // The click lambda captures this card's own article, so each card sets openState to its
        // own entry.
        HubCardBox(Modifier.width(320.dp), onClick = { openState.value = a }) {
            // The fixed-height box keeps every card the same size, and its background shows
            // wherever no image is drawn.
            Box(Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(DS.radiusS)).background(Tok.cardFocus, RectangleShape), contentAlignment = Alignment.TopStart) {
                // Crop scales the picture to cover the box and cuts off whatever overflows it.
                if (a.image != null) AsyncImage(model = a.image, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            Text(a.league, color = Accent2, fontSize = spx(13), fontWeight = FontWeight.Bold, skipTranslation = true)
            Text(a.headline, color = Tok.textHi, fontSize = spx(15), fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 3, skipTranslation = true)
        }
    }
}
