package com.gallera.stream

import androidx.compose.ui.graphics.Color

// A rich hero tile for the Quick Access rail. A tile carries a mandatory
// gradient plus an optional [image]; the [title] + [sub] are shown on the tile.
class QuickTile(
    val title: String,
    val sub: String,
    val icon: Int,            // drawable id
    val gradientStart: Color,
    val gradientEnd: Color,
    val iconColor: Color,
    val image: String? = null,
    // Progressive logos: first = main logo, rest = additional logos.
    val logos: List<String> = emptyList(),
    val onClick: () -> Unit
)
