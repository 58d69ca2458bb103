/*
 * Draws the brand mark and wordmark as two full-size images stacked in a Box, each recolored with
 * a SrcIn tint. The base color comes from the palette's fill and highlight values, and the core
 * color from the highlight alone.
 */
package com.gallera.stream

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource

/** Two-tone mark: the base fill and the core accent are each tinted from the current palette. */
@Composable
fun BrandMark(modifier: Modifier = Modifier) {
    // ORing in 0xFF000000 sets the alpha byte to full, so the tint is opaque whatever alpha the
    // computed RGB int carries.
    val base = androidx.compose.ui.graphics.Color(BrandTintLogic.INSTANCE.base(Look.fillRgb(), Look.highRgb()) or 0xFF000000.toInt())
    val core = androidx.compose.ui.graphics.Color(BrandTintLogic.INSTANCE.core(Look.highRgb()) or 0xFF000000.toInt())
    Box(modifier) {
        // SrcIn keeps the artwork's alpha shape and replaces its color with the tint.
        Image(ImageBitmap.imageResource(R.drawable.ic_brand_mark), null, Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(base, BlendMode.SrcIn))
        // Drawn second, so the core layer paints over the base.
        Image(ImageBitmap.imageResource(R.drawable.ic_brand_mark_core), null, Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(core, BlendMode.SrcIn))
    }
}

/** Two-tone wordmark, tinted like [BrandMark] and kept at the artwork's aspect ratio. */
@Composable
fun BrandWordmark(modifier: Modifier = Modifier) {
    val base = androidx.compose.ui.graphics.Color(BrandTintLogic.INSTANCE.base(Look.fillRgb(), Look.highRgb()) or 0xFF000000.toInt())
    val core = androidx.compose.ui.graphics.Color(BrandTintLogic.INSTANCE.core(Look.highRgb()) or 0xFF000000.toInt())
    // Height follows width here: a box 262 px wide is about 100 px tall.
    Box(modifier.aspectRatio(2.6223629f)) {
        // Same two-layer tinting as BrandMark, using the wordmark artwork.
        Image(ImageBitmap.imageResource(R.drawable.ic_brand_word), null, Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(base, BlendMode.SrcIn))
        Image(ImageBitmap.imageResource(R.drawable.ic_brand_word_core), null, Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(core, BlendMode.SrcIn))
    }
}
