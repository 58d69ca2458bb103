package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Modulweiter Zustand des Billboards: das zuletzt markierte Item, ob eine Karte den Fokus
 * hat, ob das Billboard aktiv ist, und die Layout-Koordinaten des Fokus.
 */
object Billboard {
    /** Das zuletzt markierte Item; null, solange keins markiert wurde. */
    var focused by mutableStateOf<Item?>(null)

    /** Layout-Koordinaten des Fokus (kein Compose-State). */
    var focusCo: LayoutCoordinates? = null

    /** true, sobald eine Karte (kein Live-Inhalt) markiert wurde. */
    var cardFocus by mutableStateOf(false)

    /** Ob das Billboard aktiv ist. */
    var active by mutableStateOf(false)

    /** Markiert [item] als fokussiert; Live-Inhalte werden ignoriert. */
    fun mark(item: Item) {
        // A live item changes neither cardFocus nor focused.
        if (item.kind != Kind.LIVE) {
            // Set even when the same item is marked again. Nothing in this object sets it back to
            // false.
            cardFocus = true
            // Nur bei einem anderen Item neu setzen.
            if (focused?.id != item.id) {
                // Compared by id, so re-marking an item with the same id makes no state write and
                // notifies no observers.
                focused = item
            }
        }
    }
}

/** A backdrop in the size cards load, as [cardPoster] does for posters. */
private fun cardBackdrop(url: String): String = DevicePerfLogic.smallBackdrop(url, DevicePerf.profile.smallImages)

// Whether the enclosing row currently holds focus; false by default.
internal val LocalRowFocus = staticCompositionLocalOf { false }

@Composable
internal fun BillboardBackdrop(item: Item?, modifier: Modifier = Modifier, dim: Float = 0f, showTrailer: Boolean = false) {
    // The image hides only once TrailerHole.rect is known, so the backdrop stays visible until the
    // trailer frame has a position.
    val trailerOn = showTrailer && TrailerHole.rect != null
    // Backdrop crossfades between items; the image is hidden while a trailer is showing.
    Box(
        modifier = modifier.holeBackground(bg),
        contentAlignment = Alignment.TopStart,
    ) {
        // With motion set to 0, the duration is 0 and items switch instantly. A null item shows
        // only the background.
        Crossfade(
            targetState = item,
            animationSpec = tween(if (Look.motion == 0) 0 else 600),
            label = "bb",
        ) { it ->
            if (it != null) {
                val meta = rememberMeta(it)
                // The backdrop is preferred, then the poster. The placeholder is drawn only when
                // neither is available.
                val any = meta?.backdrop?.let { b -> cardBackdrop(b) }
                    ?: meta?.poster?.let { p -> DevicePerfLogic.cardPoster(p, false) }
                if (any != null) {
                    AsyncImage(
                        model = any,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().graphicsLayer { alpha = if (trailerOn) 0f else 1f },
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    ArtPlaceholder(it, Modifier.fillMaxSize(), false)
                }
            }
        }
        // Trailer preview in a fixed 16:9 top-right frame.
        if (showTrailer && item != null && item.kind != Kind.LIVE) {
            // The full metadata is needed for the trailer key and language. LIVE items never show
            // a trailer.
            val meta = rememberFullMeta(item, rememberMeta(item))
            TrailerPreview(
                meta?.trailerKey.orEmpty(),
                true,
                Modifier.align(Alignment.TopEnd).fillMaxWidth(0.72f).aspectRatio(16f / 9f),
                meta?.trailerLang,
            )
        }
        // Left and bottom scrims keep the right side clear for the artwork and trailer frame.
        Box(modifier = Modifier.fillMaxSize()
            .background(Brush.horizontalGradient(0f to bg, 0.24f to bg.copy(alpha = 0.94f), 0.48f to bg.copy(alpha = 0.50f), 0.72f to Color.Transparent)))
        // Half-strength at the top, clear from 16% to 38%, then reaching full bg by 78% so the
        // info text sits on solid colour.
        Box(modifier = Modifier.fillMaxSize()
            .background(Brush.verticalGradient(
                0f to bg.copy(alpha = 0.50f),
                0.16f to Color.Transparent,
                0.38f to Color.Transparent,
                0.58f to bg.copy(alpha = 0.82f),
                0.78f to bg)))
        // This layer is drawn last so it darkens the artwork, trailer and scrims alike. Zero skips
        // the extra layer.
        if (dim > 0f) Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = dim)))
    }
}

// The info block crossfades with the item; its content is [billboardInfo].
@Composable
internal fun BillboardInfo(item: Item, modifier: Modifier = Modifier) {
    Crossfade(item, modifier, tween(if (Look.motion != 0) 450 else 0), label = "bbi", content = billboardInfo)
}

// Reports focus changes; on focus, marks the item and records its layout position for the billboard.
internal fun Modifier.billboardFocus(item: Item, onFocus: (Boolean) -> Unit): Modifier = composed {
    // A single-slot array remembered across recompositions holds the latest layout coordinates.
    // Writing to it on every layout pass does not trigger recomposition.
    val co = remember { arrayOfNulls<LayoutCoordinates>(1) }
    // Focus can arrive before the first layout pass, in which case focusCo is set to null. The
    // item is marked before its coordinates are recorded.
    onGloballyPositioned { lc -> co[0] = lc }.onFocusChanged { fs -> onFocus(fs.isFocused); if (fs.isFocused) { Billboard.mark(item); Billboard.focusCo = co[0] } }
}
