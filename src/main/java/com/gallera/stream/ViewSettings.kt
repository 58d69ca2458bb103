package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue

// Categories tab: a miniature screen that previews the sidebar in list or grid layout.
@Composable
private fun CategoriesTab(context: Context) {
    // Layout picked in this tab; null until changed, then the saved preference is used
    val state = remember { mutableStateOf<Int?>(null) }
    val value = state.value
    // A tab selection of 0 means list layout. Until the tab changes it, CatPrefs.listView decides.
    val z1 = (value ?: if (CatPrefs.listView) 0 else 1) == 0
    val list = rememberImgs()
    TabLayout(
        { categoriesTabLambda132(z1, list) },
        { categoriesTabOptions(context, state) }
    )
}
@Composable
private fun categoriesTabLambda132(z: Boolean, list: List<Pair<*, *>>) {
    val prefs = SidebarPrefs
    // The two Dp values passed to the lambda are used below as the available width and height of
    // the preview.
    MiniScreen(prefs.pos, prefs.labels) { dp, dp1 -> categoriesTabLambda132Lambda131(z, list, dp, dp1) }
}
@Composable
private fun categoriesTabLambda132Lambda131(z: Boolean, list: List<Pair<*, *>>, dp: Dp, dp1: Dp) {
    if (z) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .width((dp.value * 0.34f).dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                repeat(8) { i ->
                    val isFirst = i == 2
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(14.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(if (isFirst) Color(0xDDFFFFFFL) else Color(0x1FFFFFFFL)),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Bar(
                            if (i == 2) 50.dp else (40 + i * 5).dp,
                            3.dp,
                            if (i == 2) Color(0xFF222222) else Color(0x66FFFFFFL)
                        )
                    }
                }
            }

            val contentW = dp.value * 0.66f
            val cols = 3
            val gap  = 4f
            // The sidebar column and the grid share the width 34/66. The 10 subtracted is the
            // Row's 10-dp spacing, plus two 4-dp gaps. With dp = 300: contentW = 198, so tileW =
            // (198 - 10 - 8) / 3 = 60.
            val tileW = (contentW - 10f - gap*(cols-1)) / cols
            val rows = 2
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                repeat(rows) { row ->
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        repeat(cols) { col ->
                            val img = list.getOrNull(row * cols + col)?.first
                            // Tiles are 2:3 portrait but capped so two rows plus the 4-dp gap fit
                            // the height. With tileW 60 and dp1 150: min(90, 73) = 73.
                            val h = minOf(
                                Dp(tileW * 3f / 2f),
                                Dp(((dp1.value - 4f) / 2f))
                            )
                            Tile(img, tileW.dp, h, corner = 3.dp)
                        }
                    }
                }
            }
        }
    } else {

        val cols = 4; val rows = 3; val gap = 6f
        // The 4×3 cells exactly fill the area. With dp 300 and dp1 150, each cell is 70.5 × 46.
        val cellW = (dp.value - gap*(cols-1)) / cols
        val cellH = (dp1.value - gap*(rows-1)) / rows
        Column(
            verticalArrangement = Arrangement.spacedBy(gap.dp),
            horizontalAlignment = Alignment.Start
        ) {
            repeat(rows) { row ->
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    repeat(cols) { col ->
                        val hue = ((row * cols + col) * 31f) % 360f
                        val c1 = Color.hsv(hue, 0.55f, 0.38f)
                        val c2 = Color.hsv(hue, 0.70f, 0.16f)
                        Box(
                            modifier = Modifier
                                .width(cellW.dp).height(cellH.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Brush.linearGradient(listOf(c1, c2))),
                            contentAlignment = Alignment.BottomStart
                        ) {
                            Box(
                                modifier = Modifier.padding(5.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Bar((cellW / 2f).dp, 4.dp, Color(0xBBFFFFFFL))
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ColumnScope.categoriesTabBody(s: MutableState<Int?>, c: Context) {
    val opts = listOf("List with preview", "Tiles")
    Text("View", color = muted, fontSize = 15.sp)
    // Index follows opts order: 0 is the list view, 1 is tiles.
    val detail = if (CatPrefs.listView) 0 else 1
    // Remembered per context so the lambda stays the same object and the chips' remember keys stay
    // stable across recompositions.
    val onDetail: (Int) -> Unit = remember(c) { { CatPrefs.set(c, it == 0) } }
    Chips(opts, detail, s, onDetail)
    Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
}

@Composable
private fun Chips(opts: List<String>, idx: Int, s: MutableState<Int?>, onDetail: (Int) -> Unit) {
    // Counts label characters only. "List with preview" (17) plus "Tiles" (5) gives 22, which
    // stacks during live preview (over 14) but stays in a row otherwise (26 or less).
    val w = opts.sumOf { it.length }
    // Stack the chips when the labels are too long for one line; the limit is lower
    // while the live preview is shown
    val stack = w > if (ViewLive.active) 14 else 26
    val row: @Composable () -> Unit = { chipItems(opts, idx, s, onDetail) }
    if (stack) Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { row() }
    else Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top) { row() }
}

// Chips emit straight into the parent Row/Column
@Composable
private fun chipItems(opts: List<String>, idx: Int, s: MutableState<Int?>, onDetail: (Int) -> Unit) {
    opts.forEachIndexed { j, t ->
        ViewChip(t, idx == j, remember(s, j, idx, onDetail) { { on: Boolean ->
            if (on) {
                s.value = j
                // During live preview a highlight applies the option at once, but only when it
                // differs from the current choice, so re-highlighting the active chip does not
                // rewrite the setting.
                if (ViewLive.active && idx != j) onDetail(j)
            } else if (s.value == j) {
                // Only the chip that owns the highlight clears it, so another chip losing focus
                // leaves the current highlight alone.
                s.value = null
            }
        } }, remember(onDetail, j) { { onDetail(j) } })
    }
}

@Composable
private fun GridTab(c: Context) {
    // Highlighted detail option; without one the saved choice is shown
    val detail = remember { mutableStateOf<Int?>(null) }
    // The saved preference maps true to 1 and false to 0.
    val d = detail.value ?: if (BrowsePrefs.detail) 1 else 0
    val cols = AppSettings.gridCols
    val rows = AppSettings.gridRows
    val poster = General.cardArt == 1
    val imgs = rememberImgs()
    TabLayout(
        sidebar = {
            MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { fw, fh -> gridTabItems(d, cols, poster, rows, imgs, fw, fh) }
        },
        body = gridTabBody(c, cols, rows)
    )
}

/**
 * Home tab: live preview of the banner and the card row, with the banner
 * interval and card size settings.
 */
@Composable
private fun HomeTab(context: Context) {
    val heroChoices = listOf(0, 6, 9, 15)
    // Index into heroChoices. It stays null until a chip is highlighted.
    val secState = remember { mutableStateOf<Int?>(null) }
    // A highlighted chip previews its interval before it is saved.
    val heroSec = secState.value?.let { heroChoices[it] } ?: General.heroSec
    val imgs = rememberImgs()
    TabLayout(
        {
            MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { w, h ->
                // Preview is scaled against a 900dp wide screen.
                val scale = w.value / 900f
                // With w = 450dp the scale is 0.5, so a card width setting of 120 becomes 60dp.
                val cardW = (AppSettings.cardW * scale).dp
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Cards are portrait 2:3, so a 60dp card is 90dp high before the cap.
                    val cardH = cardW * 3f / 2f
                    Box(
                        Modifier.fillMaxWidth().height(h * 0.48f)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(0x14FFFFFF))
                    ) {
                        Img(imgs.getOrNull(0)?.second, Modifier.fillMaxSize())
                        Box(
                            Modifier.fillMaxSize().background(
                                Brush.horizontalGradient(listOf(Color(0xDD000000), Color.Transparent))
                            )
                        )
                        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Bar(86.dp, 7.dp, Color(0xEEFFFFFF))
                            Bar(54.dp)
                            Bar(110.dp)
                        }
                        // 0 means "never", so no progress bar is drawn.
                        if (heroSec > 0) {
                            // Progress bar that fills once per banner interval.
                            val progress by rememberInfiniteTransition("hero").animateFloat(
                                0f, 1f,
                                infiniteRepeatable(tween(heroSec * 1000, easing = LinearEasing), RepeatMode.Restart),
                                "p"
                            )
                            Box(
                                Modifier.align(Alignment.BottomStart).fillMaxWidth(progress).height(3.dp)
                                    .background(accent2)
                            )
                        }
                    }
                    Bar(46.dp, 5.dp, Color(0x99FFFFFF))
                    Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                        // As many cards as fit the preview width, at most 12.
                        var x = 0.dp
                        var idx = 0
                        // The step matches the 5dp row spacing. With w = 450dp and cardW = 60dp,
                        // cards start at x = 0, 65, …, 390, and 390 + 60 = 450 still fits, giving
                        // 7 cards.
                        while (x + cardW <= w && idx < 12) {
                            // Cards use images from index 3 on. A short or empty list gives null
                            // instead of throwing. Height is capped at 34% of the preview so tall
                            // cards stay inside it.
                            Tile(imgs.getOrNull(idx + 3)?.first, cardW, minOf(cardH, h * 0.34f), Modifier, 3.dp)
                            x += cardW + 5.dp
                            idx++
                        }
                    }
                }
            }
        },
        {
            Text("Banner changes", color = muted, fontSize = 15.sp)
            // indexOf gives -1 when the stored interval is not one of the choices, so the first
            // chip ("never") is shown as saved in that case.
            val saved = heroChoices.indexOf(General.heroSec).coerceAtLeast(0)
            // Keyed on context so the same callback is reused across recompositions.
            val save = remember(context) {
                { i: Int -> General.setHeroSec(context, heroChoices[i]) }
            }
            Chips(heroChoices.map { s -> if (s == 0) "never" else "alle $s s" }, saved, secState, save)
            // Each press changes the stored card width by 10.
            val dec = remember(context) {
                { AppSettings.setCardW(context, AppSettings.cardW - 10); Unit }
            }
            val inc = remember(context) {
                { AppSettings.setCardW(context, AppSettings.cardW + 10); Unit }
            }
            StepRow("Card size (rows)", AppSettings.cardW.toString(), dec, inc)
            Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
        }
    )
}
