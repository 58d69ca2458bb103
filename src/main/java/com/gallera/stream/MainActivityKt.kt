package com.gallera.stream

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

@OptIn(ExperimentalFoundationApi::class)
private val SmoothSpec = object : BringIntoViewSpec {
    // FocusScrollMode.edgeOnly is read on every call, so a mode switch applies to the next focus
    // scroll.
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        // Edge-only mode uses the edge distance; otherwise the centering distance is used.
        return if (FocusScrollMode.edgeOnly) FocusCenterLogic.edgeDistance(offset, size, containerSize)
               else FocusCenterLogic.scrollDistance(offset, size, containerSize)
    }
    // A getter rather than a stored value, so each scroll builds its tween from the current
    // DevicePerf.reduceVisuals setting.
    override val scrollAnimationSpec get() =
        tween<Float>(ThemeMath.scrollMs(DevicePerf.reduceVisuals), easing = FastOutSlowInEasing)
}

// Applies a uniform UI scale by overriding LocalDensity: every dp/sp position and size
// in the entire Compose tree multiplies by uiFactor, so widths, rows and typography all
// change together rather than elements resizing while the layout underneath stays put.
@Composable
fun App(external: Boolean = false) {
    val baseCfg = LocalConfiguration.current
    // This must be read outside the provider below, because inside it LocalDensity is already
    // scaled.
    val baseDensity = LocalDensity.current
    val uiFactor = ThemeMath.uiFactor(Look.uiScale, baseCfg.screenWidthDp, baseCfg.screenHeightDp)
    val textFactor = General.textFactor()
    val scaledDensity = remember(baseDensity.density, baseDensity.fontScale, uiFactor, textFactor) {
        // Text scales by both factors, because sp converts through density and fontScale. For
        // example, density 2.0, uiFactor 1.25, fontScale 1.0 and textFactor 1.2 make 1sp equal to
        // 3.0px.
        Density(baseDensity.density * uiFactor, baseDensity.fontScale * textFactor)
    }
    CompositionLocalProvider(
        LocalDensity provides scaledDensity,
        LocalBringIntoViewSpec provides SmoothSpec,
        LocalOverscrollFactory provides null,  // disable rubber-band overscroll on all scrollable rows/columns
        // Arabic is laid out right-to-left.
        LocalLayoutDirection provides if (Lang.code() == "ar") LayoutDirection.Rtl else LayoutDirection.Ltr,
    ) { AppBody(external) }
}

// Season/episode tag such as S01E03: group 1 is the season, group 2 the episode.
private val SE_RE = Regex("""S(\d+)E(\d+)""")
