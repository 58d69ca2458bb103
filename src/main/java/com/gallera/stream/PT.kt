package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The player palette and metric tokens in one place.
 */
object PT {

    /**
     * Colors are ARGB with alpha in the top byte.
     */
    val t2 = Color(0xFFB8BDCC)

    /**
     * Gold, PanelBorder and Track come from DS, so they follow changes there.
     */
    val gold = DS.gold

    /** "LIVE" red. */
    val live = Color(0xFFFF3B5C)

    val ink = Color(0xFF0B0C12)

    val inkSoft = Color(0xFF3C4256)

    /** Panel surfaces. */
    /**
     * Alpha 0xF2 is 242/255, about 95% opaque.
     */
    val panelBg = Color(0xF2111320)

    val panelBorder = DS.overlay1

    /** Button surface. */
    /**
     * Alpha 0x24 is 36/255, about 14% white.
     */
    val btnBg = Color(0x24_FFFFFF)

    /** Scrub-bar track. */
    val track = DS.overlay3

    /** Buffered segment. */
    /**
     * Alpha 0x6B is 107/255, about 42% white.
     */
    val buffered = Color(0x6B_FFFFFF)

    /** Top and bottom scrims. */
    /**
     * ScrimTop uses alpha 0xCC (80%) and ScrimBottom uses 0xE6 (90%), so the bottom scrim is
     * darker.
     */
    val scrimTop = Color(0xCC000000)

    val scrimBottom = Color(0xE6000000)

    // ── Metrics ──────────────────────────────────────────────────────────
    val marginX = 56.dp

    val marginY = 32.dp

    /**
     * BtnSize is 52 and BtnPrimary is 64, so the primary button is 12 larger.
     */
    val btnSize = 52.dp

    val btnPrimary = 64.dp

    val btnGap = 16.dp

    val panelRadius = 24.dp

    /**
     * The row pitch is RowHeight + RowGap = 56. For example, three rows span 3·52 + 2·4 = 164.
     */
    val rowHeight = 52.dp

    val rowGap = 4.dp
}
