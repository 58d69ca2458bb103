package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import coil.request.ImageRequest

// Row of sport filter pills; with counts given, only sports that have entries (or the selected one) are shown.
@Composable
fun SportFilter(
    selected: String?,
    counts: Map<String, Int>?,
    rowFocus: FocusRequester? = null,
    rowBelow: FocusRequester? = null,
    modifier: Modifier = Modifier,
    hPad: Dp = DS.pageX,
    onSelect: (String?) -> Unit
) {
    val below = if (rowBelow != null) Modifier.focusProperties { down = rowBelow } else Modifier
    // A zero count still keeps the selected sport, so the active filter never drops out of the
    // row; null counts shows every sport.
    val sports = SportLink.sports().filter { s ->
        (counts == null || (counts[s.key] ?: 0) > 0 || s.key == selected)
    }
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(start = hPad, top = dpx(4), end = DS.pageX, bottom = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        item(key = "all") {
            // Only "All" takes rowFocus, so focus entering the row lands there; every pill shares
            // the down target.
            val allMod = (if (rowFocus != null) Modifier.trackFocus(rowFocus) else Modifier.trackFocus()).then(below)
            FilterPill("All", selected == null, modifier = allMod) { onSelect(null) }
        }
        items(sports, key = { it.key }) { s ->
            FilterPill(s.key, selected = s.key == selected,
                modifier = below) { onSelect(s.key) }
        }
    }
}

// ── Team logo ───────────────────────────────────────────
@Composable
fun TeamLogo(logoData: String?, label: String, h: Dp) {
    Box(modifier = Modifier.size(h), contentAlignment = Alignment.Center) {
        if (label.isNotBlank()) {
            Text(label.take(3).uppercase(), color = Tok.textMid,
                fontSize = spx(13), fontWeight = FontWeight.Bold, maxLines = 1, verbatim = true)
        }
        // Drawn after the label, so a loaded logo covers the initials, which stay visible while
        // loading, on failure, or when logoData is null.
        if (logoData != null) {
            val density = LocalDensity.current
            // Decode at the box's pixel size; coerceAtLeast(1) keeps a zero h from requesting a
            // 0×0 image.
            val px = with(density) { h.roundToPx() }.coerceAtLeast(1)
            val ctx = LocalContext.current
            val req = ImageRequest.Builder(ctx)
                .data(logoData)
                .size(px, px)
                .build()
            AsyncImage(model = req, contentDescription = null, contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize())
        }
    }
}
