package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.Pair
import kotlin.sequences.filter
import kotlin.sequences.map
import kotlin.sequences.take
import kotlin.sequences.toList

@Composable private fun rememberImgs(): List<Pair<String?, String?>> {
    val chs = PlaylistStore.channels
    return remember(chs) {
        // The sequence is lazy, so take(30) stops filtering early and MetaRepo.cached runs for at
        // most 30 non-live channels that have a logo. The list is rebuilt only when the channels
        // value changes.
        chs.asSequence().filter { it.kind != Kind.LIVE && !it.logo.isNullOrBlank() }.take(30).map {
            // When no metadata is cached, both the poster and the backdrop fall back to the
            // channel logo.
            val meta = MetaRepo.cached(it)
            (meta?.poster ?: it.logo) to (meta?.backdrop ?: it.logo)
        }.toList()
    }
}

/**
 * The tile draws a translucent white fill, which stays visible when img is null or the image is
 * not yet shown.
 */
@Composable private fun Tile(img: Any?, w: Dp, h: Dp, modifier: Modifier = Modifier, r: Dp = 4.dp) {
    Box(
        modifier
            .width(w)
            .height(h)
            .clip(RoundedCornerShape(r))
            .background(Color(0x26FFFFFF), RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        if (img != null) AsyncImage(img, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

@Composable
fun ViewPage(context: Context, inOverlay: Boolean = false) {
    CatPrefs.init(context); BrowsePrefs.init(context)
    val names = listOf("Cards", "Sidebar", "Grid", "Start page", "Categories")
    val tab = ViewLive.tab
    // tab must lie in 0 to 4, because names[tab] indexes the list directly. Any other value
    // selects the Categories content.
    if (inOverlay) {
        // In the overlay only the section's title and content are shown
        Text(names[tab], color = Accent2, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        when (tab) { 0 -> CardsTab(context); 1 -> SidebarTab(context); 2 -> GridTab(context); 3 -> HomeTab(context); else -> CategoriesTab(context) }
        return
    }
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The first callback changes the tab only when its flag is true, so it can select a tab
        // but never clear the selection.
        names.forEachIndexed { i, n -> ViewChip(n, tab == i, { if (it) ViewLive.tab = i }, { ViewLive.tab = i }) }
    }
    Hint(when (tab) {
        0 -> "Cards: how single movies and series look in lists (poster or wide image, size, info)."
        1 -> "Sidebar: the menu at the edge with Home, Movies, Series and Live TV. You can show it left, right or on top."
        2 -> "Grid: how many columns and rows the grid view (for example \u201cAll movies\u201d) shows."
        3 -> "Home: look of the first page after start. Which rows appear is set via \u201cCustomize home\u201d."
        else -> "Categories: your provider\u2019s folders or automatic genres and how they are shown."
    })
    PillButton("Start live preview", selected = true, icon = AIcon.Play) { ViewLive.active = true }
    Hint("Shows the real app with your titles; the settings appear in a slim bar at the bottom. One click on a choice applies it at once.")
    when (tab) { 0 -> CardsTab(context); 1 -> SidebarTab(context); 2 -> GridTab(context); 3 -> HomeTab(context); else -> CategoriesTab(context) }
}
