package com.gallera.stream

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Centralized design tokens: one file so every screen pulls the same values.
 */
object DS {
    /**
     * Spacing, radius and border sizes are plain Dp numbers fixed at class load. Unlike the
     * sidebar widths, they do not follow Design.k.
     */
    // Layout
    val pageX = 48.dp
    val pageY = 28.dp

    /**
     * Sidebar widths go through dpx on every call, so they track the current Design.k. At the
     * default 0.68, 92 becomes 62.56 and 250 becomes 170.
     */
    val sidebarCollapsedW: Dp get() = dpx(92)
    val sidebarOpenW: Dp get() = dpx(250)

    /**
     * The labels preference is read on each call, so callers that read this again pick up a toggle
     * without any cached width.
     */
    val sidebarW: Dp get() = if (SidebarPrefs.labels) sidebarOpenW else sidebarCollapsedW

    val spaceXs = 4.dp
    val gapS = 8.dp
    val radiusXs = 8.dp
    val radiusS = 12.dp
    val radiusM = 16.dp
    @get:JvmName("getRadiusL_D9Ej5fM")
    val radiusL = 20.dp
    val radiusXl = 24.dp
    /** The plain corner of boxes and cards, and the shape of dialog cards. */
    val radius = radiusM
    val cardShape = RoundedCornerShape(radiusL)
    val border = 2.dp
    val focusBorder = 3.dp

    /**
     * Text sizes are packed once at class load, so later changes to Design.k do not affect them.
     */
    val textCaption = 12.sp
    val textSmall = 14.sp
    val textBody = 16.sp
    val textLead = 18.sp

    // Colors are packed ARGB values.
    @get:JvmName("getOverlay1_0d7_KjU")
    val overlay1 = Color(0x14FFFFFF)
    val overlay2 = Color(0x22FFFFFF)
    @get:JvmName("getOverlay3_0d7_KjU")
    val overlay3 = Color(0x33FFFFFF)
    val overlay4 = Color(0x40FFFFFF)
    val hairline = Color(0x1AFFFFFF)
    val scrim = Color(0xAA000000)
    val textSoft = Color(0xFFD7DAE5)
    val danger = Color(0xFFFF6B6B)
    @get:JvmName("getGold_0d7_KjU")
    val gold = Color(0xFFFFD166)
    val focusFill = Color.White
    val focusInk = Color(0xFF0B0F19)
    /** Gold at low strength: the track under a gold fill. */
    val goldDim = gold.copy(alpha = 0.3f)
    /** Card and panel surfaces follow the chosen background, so they are read on every call. */
    val card: Color get() = Tok.card
    val panel: Color get() = Look.surf2
}
