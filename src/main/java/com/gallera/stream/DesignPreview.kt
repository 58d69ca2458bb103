package com.gallera.stream

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Live preview state for the Design editor.
 *
 * Candidate theme values are held as Compose state, so the UI re-themes as soon as
 * one is written. Every field is null when there's no candidate; [clear] resets them all.
 */
object DesignPreview {
    var accent    by mutableStateOf<Int?>(null)
    var bg        by mutableStateOf<Int?>(null)
    var custom    by mutableStateOf<Int?>(null)
    var custom2   by mutableStateOf<Int?>(null)
    var motion    by mutableStateOf<Int?>(null)
    var scale     by mutableStateOf<Int?>(null)
    var font      by mutableStateOf<Int?>(null)
    var textScale by mutableStateOf<Int?>(null)
    var label     by mutableStateOf<String?>(null)

    /** Whether the live preview panel is shown. */
    var visible by mutableStateOf(false)

    /** Width of the live-preview panel. */
    val WIDTH = 330.dp

    fun clear() {
        // Resets only the candidate values. visible is left as it is, so the panel stays shown or
        // hidden as before.
        accent = null; bg = null; custom = null; custom2 = null
        motion = null; scale = null; font = null; textScale = null; label = null
    }
}

/*
 * Renders a miniature of the app in a design the user is highlighting but has not applied yet.
 * Each design value comes from DesignPreview when it is non-null and otherwise from Look or
 * General, so with nothing pending the panel shows the current design. Those resolved values drive
 * one Compose tree: a header, a small screen with nav rail, hero, posters and buttons, a row of
 * color chips, and a sample line of text. An infinite transition pulses the focused poster so that
 * the motion preset shows without any input.
 */
/**
 * Live design preview panel: an app snapshot (nav rail + hero + poster row + buttons + a highlight
 * swatch) rendered from the pending [DesignPreview] values, falling back to the current design for
 * any value that is not being previewed.
 */
@Composable
fun DesignPreviewPanel(modifier: Modifier) {
    // Previewing as soon as any design value is pending
    val previewing = DesignPreview.accent != null || DesignPreview.bg != null || DesignPreview.custom != null ||
        DesignPreview.custom2 != null || DesignPreview.motion != null || DesignPreview.scale != null ||
        DesignPreview.font != null || DesignPreview.textScale != null
    // Both the pending and the current factor are computed for the same screen width, so any width
    // dependence in uiFactor cancels out and only the change in scale remains.
    val cfg = LocalConfiguration.current
    val wDp = cfg.screenWidthDp
    // UI scale relative to the current one
    val uiF = ThemeMath.uiFactor(DesignPreview.scale ?: Look.uiScale, wDp) / ThemeMath.uiFactor(Look.uiScale, wDp)
    // Sizes are ratios to the current factors because the panel is already drawn at the current
    // scale. With factors of 1.1 for text and 1.2 for UI, the sample line is 18 × 1.1 × 1.2 =
    // 23.76sp. With nothing pending, both ratios come out as 1.
    val textF = General.textFactor(DesignPreview.textScale ?: General.textScaleIdx) / General.textFactor()
    val fontFamily = General.fontFamily(DesignPreview.font ?: General.fontIdx)
    val preset = DesignPreview.motion ?: Look.motion
    // The pulse runs from 1 to the preset's focus scale and back, taking 700 ms each way. Reverse
    // mode keeps it oscillating instead of jumping back to 1.
    val pulse = rememberInfiniteTransition(label = "pv")
    val pvFocus by pulse.animateFloat(
        1f, ThemeMath.focusScale(1.08f, preset),
        infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "pvs")
    // Each of the four palette inputs falls back on its own. A pending accent is therefore shown
    // over the current background, custom colors and background index.
    val pal = Look.palette(DesignPreview.accent ?: Look.accentIdx,
        DesignPreview.custom ?: Look.custom,
        DesignPreview.custom2 ?: Look.custom2,
        DesignPreview.bg ?: Look.bgIdx)

    // The width is fixed, so scaled posters and text grow inside the panel rather than widening
    // it. The border takes the highlight color only while previewing.
    Column(modifier.width(DesignPreview.WIDTH)
        .clip(RoundedCornerShape(DS.radiusL)).background(Color(0xF2101218))
        .border(1.dp, if (previewing) pal.high else DS.overlay3, RoundedCornerShape(DS.radiusL))
        .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The header icon is muted when nothing is pending and takes the highlight color
            // during a preview.
            AppIcon(AIcon.Eye, if (previewing) pal.high else muted, size = 16.dp)
            Text(if (previewing) "Preview" else "Current design", color = Color.White,
                fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // A label left in DesignPreview is hidden once no value is pending, so it cannot sit
            // beside the "Current design" title.
            val label = DesignPreview.label?.takeIf { previewing }
            if (label != null) Text(label, color = pal.high,
                fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }

        // A realistic app snapshot (nav rail + hero + posters + controls) in the previewed design.
        Row(modifier = Modifier.fillMaxWidth().height(196.dp)
            .clip(RoundedCornerShape(DS.radiusM)).background(pal.bg),
            verticalAlignment = Alignment.Top) {
            // mini nav rail
            Column(modifier = Modifier.width(34.dp).fillMaxHeight().background(lerp(pal.bg, Color.Black, 0.25f))
                    .padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The highlight color is tested against the darker rail background and the surf2
                // tile.
                Box(Modifier.size(20.dp).clip(RoundedCornerShape(6.dp)).background(pal.surf2), contentAlignment = Alignment.Center) {
                    AppIcon(AIcon.Play, color = pal.high, size = 11.dp)
                }
                repeat(3) { Box(Modifier.size(8.dp).clip(CircleShape).background(Color(0x55FFFFFF))) }
            }
            Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // hero line
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("New", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // A 999dp corner radius is far larger than the chip, which makes it a full
                    // pill at any size. The same holds for the button chips below.
                    Box(Modifier.clip(RoundedCornerShape(999.dp)).background(pal.fill).padding(horizontal = 8.dp, vertical = 2.dp)) {
                        Text("4K", color = pal.onFill, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
                // poster row (focused card uses the previewed motion + accent)
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // This focused card scales with uiF. At uiF 1.2 it is about 79 × 110dp. The
                    // pulse is applied in graphicsLayer after layout, so the card grows visually
                    // while its neighbours keep their place.
                    Box(Modifier.width((66f * uiF).dp).height((92f * uiF).dp)
                        .graphicsLayer { scaleX = pvFocus; scaleY = pvFocus }
                        .clip(RoundedCornerShape(8.dp)).background(Brush.verticalGradient(listOf(pal.surf2, pal.surf)))
                        .border(2.dp, pal.high, RoundedCornerShape(8.dp))) {
                        // A progress bar sits along the bottom edge. Its inner box fills 60% of
                        // the width in the highlight color.
                        Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(4.dp).background(Color(0x55FFFFFF))) {
                            Box(Modifier.fillMaxWidth(0.6f).fillMaxHeight().background(pal.high))
                        }
                    }
                    repeat(2) {
                        // The two unfocused cards are slightly smaller, have no border and no
                        // pulse, and use surf2 only. This sets off the accent and motion of the
                        // focused card.
                        Box(Modifier.width((60f * uiF).dp).height((84f * uiF).dp)
                            .clip(RoundedCornerShape(8.dp)).background(pal.surf2))
                    }
                }
                // buttons
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The primary button draws fill with onFill for its icon and text, which shows
                    // whether that pair stays readable.
                    Row(Modifier.clip(RoundedCornerShape(999.dp)).background(pal.fill).padding(horizontal = 10.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        AppIcon(AIcon.Play, color = pal.onFill, size = 11.dp); Text("Play", color = pal.onFill, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    }
                    // The secondary button uses surf plus a faint white outline, unlike the
                    // accent-filled primary.
                    Box(Modifier.clip(RoundedCornerShape(999.dp)).background(pal.surf)
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(999.dp)).padding(horizontal = 10.dp, vertical = 5.dp)) {
                        Text("My list", color = Color.White, fontSize = 13.sp, maxLines = 1)
                    }
                }
            }
        }

        // Highlight swatch: fill, high and surf2 color chips
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The chips run fill, high, then surf2. Only the surf2 chip gets a faint outline.
            Text("Highlight", color = pal.high, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(2.dp))
            Box(Modifier.size(16.dp).clip(CircleShape).background(pal.fill))
            Box(Modifier.size(16.dp).clip(CircleShape).background(pal.high))
            Box(Modifier.size(16.dp).clip(CircleShape).background(pal.surf2).border(1.dp, Color(0x33FFFFFF), CircleShape))
        }

        // Font preview
        Text("Aa  ${Lang.tr("Sample text")} 123", color = Color.White,
            fontSize = (18f * textF * uiF).sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily,
            maxLines = 1, skipTranslation = true)
        // The footer text follows the previewing flag, just as the title and border do.
        Text(if (previewing) "Preview only – OK applies the design." else "Highlight a setting to see it here.",
            color = muted, fontSize = 13.sp)
    }
}
