/*
 * Draws a settings page for how lists, the sidebar, the grid, the start page and categories look,
 * as five tabs picked through ViewLive.tab. Each tab uses TabLayout to put a settings column next
 * to a small MiniScreen preview that is drawn from the user's own titles, which rememberImgs
 * supplies. Tabs keep a remembered nullable index of the highlighted chip. The preview reads that
 * index first and the stored preference second, so a highlight shows its effect before anything is
 * saved. Chips and chipItems turn highlight and click events into updates of that index and into
 * the save callbacks for General, SidebarPrefs, BrowsePrefs, CatPrefs, HomeLayout and AppSettings.
 * While ViewLive.active is set, TabLayout hides the preview and a highlighted chip saves at once.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import kotlin.Pair
import kotlin.comparisons.minOf
import androidx.compose.ui.graphics.RectangleShape
import kotlin.sequences.filter
import kotlin.sequences.map
import kotlin.sequences.take
import kotlin.sequences.toList
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween

/**
 * Rounded placeholder bar standing in for a line of text. The corner radius is half the height, so
 * both ends are fully round. With the defaults it is 4dp high and translucent white.
 */
@Composable
private fun Bar(width: Dp, height: Dp = 4.dp, color: Color = Color(0x55FFFFFF)) {
                Box(Modifier.width(width).height(height).clip(RoundedCornerShape(height / 2)).background(color))
}

/**
 * Cards tab. Each pending state stays null until a chip is highlighted, and the preview reads the
 * pending value first and the General preference second. The same four states are passed to
 * cardsTabSettings, so the chips and the preview share them.
 */
@Composable
private fun CardsTab(context: Context) {
                // chipItems sets this to the highlighted chip's index and sets it back to null
                // when that chip loses the highlight.
                val pendingSize: MutableState<Int?> = remember { mutableStateOf(null) }
                val pendingArt: MutableState<Int?> = remember { mutableStateOf(null) }
                val pendingStyle: MutableState<Int?> = remember { mutableStateOf(null) }
                val pendingFocusId: MutableState<Int?> = remember { mutableStateOf(null) }

                // Unsaved selections take precedence over the stored preferences
                val currentSize = pendingSize.value ?: General.cardSize
                val currentArt = pendingArt.value ?: General.cardArt
                val currentStyle = pendingStyle.value ?: General.previewStyle
                // Poster and backdrop pairs, taken again only when the playlist's channel list
                // changes.
                val imgs = rememberImgs()

                TabLayout(
                                {
                                                // The preview reserves room for the sidebar where
                                                // SidebarPrefs puts it, and the tile lambda gets the
                                                // width and height that are left.
                                                MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { w, h ->
                                                                cardsTabTiles(currentArt, currentSize, imgs, currentStyle, w, h)
                                                }
                                },
                                {
                                                cardsTabSettings(
                                                                pendingSize,
                                                                context,
                                                                pendingArt,
                                                                pendingStyle,
                                                                pendingFocusId,
                                                )
                                },
                )
}

// Card layout preview: one row of tiles and, when there is room left, the focus preview below it.
@Composable
private fun cardsTabTiles(kind: Int, sizeIndex: Int, items: List<Pair<Any?, Any?>>, previewStyle: Int, width: Dp, height: Dp) {
    // Art kind 1 is the second "Images" chip, "Still image", which shows wide scene images. Any
    // other value shows covers.
    val still = kind == 1
    // Tiles per row for sizes Small, Normal and Large: 7, 6 and 4 covers, or 5, 4 and 3 stills.
    // coerceIn keeps a stored index outside 0..2 from reading past the array.
    val count = if (still) intArrayOf(5, 4, 3)[sizeIndex.coerceIn(0, 2)] else intArrayOf(7, 6, 4)[sizeIndex.coerceIn(0, 2)]
    // Row width minus the 5dp gaps, split evenly. With the sidebar at the start and no labels the
    // width is 280−22−16 = 242dp, so 6 covers get (242−25)/6 ≈ 36.2dp each.
    val cardWidth = ((width.value - (count - 1) * 5.0f) / count).dp
    // Stills are 16:9 and covers are 2:3 portrait. A 36.2dp cover is about 54.3dp high.
    val cardHeight = if (still) (9.0f * cardWidth.value / 16.0f).dp else (cardWidth.value * 3.0f / 2.0f).dp
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Bar(54.dp, 5.dp, Color(0x99FFFFFF))
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            for (index in 0 until count) {
                // getOrNull leaves empty placeholder tiles when the playlist has fewer titles than
                // the row has tiles.
                val pair = items.getOrNull(index)
                // Stills use the backdrop (second) and covers use the poster (first).
                Tile(if (pair != null) (if (still) pair.second else pair.first) else null, cardWidth, cardHeight)
            }
        }
        // Height left under the card row after 28dp for the title bar and spacing. With a height
        // of 144dp and 54.3dp covers, about 61.7dp is left.
        val rest = (height.value - cardHeight.value - 28.0f).dp
        // The focus preview appears only when more than 30dp is left, so large or tall cards can
        // push it out.
        if (rest > 30.dp) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(rest)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0x14FFFFFF))
                    .padding(6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Style 0 is "Info on the poster": a small poster with text bars beside it. Any
                // other value is "Wide scene image": the backdrop fills the box and the text sits
                // on top of it.
                if (previewStyle == 0) {
                    // The poster is two thirds of the free height wide (minus 4) and the free
                    // height high minus 12, which is the 6dp padding above and below. A rest of
                    // 61.7dp gives about 37.1 × 49.7dp.
                    Tile(items.getOrNull(1)?.first, (rest.value * 2.0f / 3.0f - 4.0f).dp, (rest.value - 12.0f).dp)
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Bar(70.dp, 5.dp, Color(0xCCFFFFFF))
                        Bar(46.dp)
                        Bar(90.dp)
                        Bar(80.dp)
                    }
                } else {
                    Box(Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp))) {
                        Img(items.getOrNull(1)?.second, Modifier.fillMaxSize())
                        // Dark on the left and clear on the right, so the text bars stay readable
                        // on top of the image.
                        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color(0xCC000000), Color.Transparent))))
                        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Bar(70.dp, 5.dp, Color(0xCCFFFFFF))
                            Bar(46.dp)
                            Bar(60.dp)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each Chips call gets the labels, the stored index, the pending state and a save callback. The
 * label order must match the meaning of the stored index, because the chip position is what gets
 * saved.
 */
@Composable
private fun ColumnScope.cardsTabSettings(size2: MutableState<Int?>, context: Context, art2: MutableState<Int?>, previewStyle2: MutableState<Int?>, detailika: MutableState<Int?>) {
    Text("Card size", color = muted, fontSize = 15.sp)
    Chips(listOf("Small", "Normal", "Large"), General.cardSize, size2) { onCardSizeSelected(context, it) }
    Text("Images for movies and series", color = muted, fontSize = 15.sp)
    Chips(listOf("Cover", "Still image"), General.cardArt, art2) { onCardArtSelected(context, it) }
    Text("Preview on focus", color = muted, fontSize = 15.sp)
    Chips(listOf("Info on the poster", "Wide scene image"), General.previewStyle, previewStyle2) { onPreviewStyleSelected(context, it) }
    Text("Default view", color = muted, fontSize = 15.sp)
    // BrowsePrefs.detail true is shown as index 1, "Cinema".
    Chips(listOf("Grid", "Cinema"), if (BrowsePrefs.detail) 1 else 0, detailika) { onDetailSelected(context, it) }
    Hint("Grid shows many titles at once. Cinema shows details of the selected title on top and a row to browse below.")
    Hint("When you highlight an option the preview shows the effect right away, OK applies it. Text size and colors are under “Design”.")
}

/**
 * setCardView takes size and art together, so the current art is passed back unchanged.
 */
private fun onCardSizeSelected(context: Context, index: Int) {
    General.setCardView(context, index, General.cardArt)
}

/**
 * Keeps the current size while only the art changes.
 */
private fun onCardArtSelected(context: Context, index: Int) {
    General.setCardView(context, General.cardSize, index)
}

private fun onPreviewStyleSelected(context: Context, index: Int) {
    General.setPreviewStyle(context, index)
}

/**
 * Only index 1, "Cinema", is stored as true.
 */
private fun onDetailSelected(context: Context, index: Int) {
    BrowsePrefs.set(context, index == 1)
}

/**
 * Every MiniScreen uses this fixed 280 × 160dp frame. Tab previews compute their layout from what
 * is left inside it.
 */
private val PREVIEW_W = 280.dp

private val PREVIEW_H = 160.dp

/**
 * One entry of the miniature navigation: a dot and, when labels are on, a short bar. The
 * highlighted entry uses accent2 and a longer bar.
 */
@Composable
private fun MiniNavItem(on: Boolean, labels: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Box(Modifier.size(8.dp).clip(CircleShape).background(if (on) accent2 else Color(0x66FFFFFF)))
        if (labels) Bar(width = if (on) 24f else 18f, height = 3f, color = if (on) accent2 else Color(0x44FFFFFF))
    }
}

/**
 * Overload that takes raw dp numbers with a fixed 1dp corner, used for the thin bars in the
 * miniature navigation.
 */
@Composable
private fun Bar(width: Float, height: Float, color: Color) {
    Box(Modifier.size(width.dp, height.dp).clip(RoundedCornerShape(1.dp)).background(color))
}

// pos: 0 = sidebar at the start, 1 = sidebar at the end, 2 = bar along the top
@Composable
private fun MiniScreen(pos: Int, labels: Boolean, cardContent: @Composable (Dp, Dp) -> Unit) {
    // The sidebar is 58dp wide with labels and 22dp with icons only. The same width is kept free
    // as content padding.
    val sbW = if (labels) 58.dp else 22.dp
    Box(
        Modifier.width(PREVIEW_W).height(PREVIEW_H).clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF0B0E17)).border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(10.dp)),
    ) {
        // For pos 0 or 1 the content is indented by the sidebar width on that side, and for pos 2
        // by the 20dp top bar. Then 8dp goes on every side. Sidebar at the end with labels leaves
        // 280−58−16 = 206 × 144dp for cardContent.
        BoxWithConstraints(Modifier.fillMaxSize().padding(start = if (pos == 0) sbW else 0.dp, top = if (pos == 2) 20.dp else 0.dp, end = if (pos == 1) sbW else 0.dp)
            .padding(8.dp)) {
            cardContent(maxWidth, maxHeight)
        }
        // The navigation is drawn after the content, so it lies on top of it in the Box.
        when (pos) {
            2 -> {
                Row(Modifier.fillMaxWidth().height(20.dp).background(Color(0x14FFFFFF)).padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Six entries, and the second one (index 1) is shown as selected.
                    repeat(6) { i -> MiniNavItem(i == 1, labels) }
                }
            }
            else -> {
                // Any pos other than 2 draws a vertical column. Only pos 1 is aligned to the end,
                // and every other value goes to the start.
                Column(Modifier.align(if (pos == 1) Alignment.CenterEnd else Alignment.CenterStart)
                    .width(sbW).fillMaxHeight()
                    .background(Color(0x14FFFFFF)).padding(horizontal = 6.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(9.dp),
                    horizontalAlignment = Alignment.Start) {
                    repeat(6) { i -> MiniNavItem(i == 1, labels) }
                }
            }
        }
    }
}

/** Layout, customisation and preview settings of the start page, under the banner and card controls of [HomeTab]. */
@Composable
private fun homeTabSettings(context: Context) {
    // Layout, theme, card width and pager animation rows for the start page. Some rows save when
    // toggled, and the dropdown waits for Apply.
    val sample = rememberImgs()
    // Pending value from the dropdown. It is null until a choice is made, and the dropdown then
    // shows the stored width pv.
    var cardWidth by remember { mutableStateOf<Int?>(null) }
    val pv = AppSettings.cardW

    // The settings page scrolls as a whole, so this column does not scroll on its own.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        SettingsCategory("Layout", Modifier.padding(0.dp)) {
            SettingsGroup {
                // Writes the "hero" flag, the same key that the "Showcase Mode" switch below
                // stores inverted.
                SettingsToggle("Show Carousel", "Show the carousel banner in moder mode", HomeLayout.shown("hero")) {
                    HomeLayout.setShown(context, "hero", it)
                }
            }
        }

        SettingsCategory("Customization", Modifier.padding(0.dp)) {
            SettingsGroup {
                // The dropdown shows the pending value or the stored one. onChange only updates
                // the pending state, and AppSettings is written by Apply.
                SettingsDropdownRow(
                    title = "App theme",
                    subtitle = "Choose the app theme",
                    value = cardWidth ?: pv,
                    options = listOf(
                        "Dark" to null,
                        "Dim" to 1,
                        "Black" to 1,
                        "Auto" to null,
                        "Light" to null
                    ),
                    onChange = { cardWidth = it }
                )
                // The divider separates the dropdown from the +10 button, which saves right away
                // and does not wait for Apply.
                SettingsDivider()
                // Widens the cards by 10
                Box(
                    Modifier
                        .padding(horizontal = SettingsItemPadding)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF1A1A2E))
                        .clickable { AppSettings.setCardW(context, AppSettings.cardW + 10) }
                        .padding(horizontal = 16.dp, vertical = 9.dp)
                ) {
                    Text("+10", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = TextSec)
                }
                // The Apply and Discard row appears whenever the pending value is not equal to the
                // stored width pv, as read in this composition.
                if (cardWidth != pv) {
                    SettingsDivider()
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = SettingsItemPadding),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The weighted spacer pushes both buttons to the end of the row.
                        Spacer(Modifier.weight(1f))
                        // Apply saves the pending width and resets it to null, so the dropdown
                        // falls back to the stored value. It does nothing while nothing is
                        // pending.
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF1D4ED8))
                                .clickable { cardWidth?.let { AppSettings.setCardW(context, it); cardWidth = null } }
                                .padding(horizontal = 16.dp, vertical = 9.dp)
                        ) {
                            Text("Apply", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color(0xFFBFDBFE))
                        }
                        // Discard sets the pending value to the snapshot pv instead of null, so
                        // the dropdown keeps showing the stored width.
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF1A1A2E))
                                .border(1.dp, Color(0xFF2A2440), RoundedCornerShape(10.dp))
                                .clickable { cardWidth = pv }
                                .padding(horizontal = 16.dp, vertical = 9.dp)
                        ) {
                            Text("Discard", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = TextSec)
                        }
                    }
                }
            }
        }

        SettingsCategory("Preview", show = true) {
            // Local copy, so the switch flips at once. It is set once from SidebarPrefs.labels and
            // updated only by this switch.
            var showShowLabels by remember { mutableStateOf(SidebarPrefs.labels) }
            SettingsGroup {
                SettingsToggle("Show Labels", "Display text labels next to icons", showShowLabels) {
                    showShowLabels = it
                    SidebarPrefs.set(context, newLabels = it)
                }
            }

            // Set once from HomeLayout.shown("hero") when first composed. Only this switch updates
            // it.
            var layoutShowCarousel by remember { mutableStateOf(HomeLayout.shown("hero")) }

            SettingsGroup {
                // Showcase mode is the inverse of "Show Carousel". The switch shows the negation, and
                // the negation is what gets stored. The "Show Carousel" toggle above writes the
                // same setting.
                SettingsToggle("Showcase Mode", "Enable showcase view with overlay cards", !layoutShowCarousel) {
                    layoutShowCarousel = !it
                    HomeLayout.setShown(context, "hero", !it)
                }
                
                SettingsDivider()
                
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("Pager Animation", style = Typo.title2)
                        Text("Select the pager fling animation type", style = Typo.subhead)
                    }
                    
                    // Whether the animation menu is open. Clicking the chip opens it, and
                    // dismissing it or picking an option closes it.
                    var menuExpanded by remember { mutableStateOf(false) }
                    // Starts at the stored AppSettings.pagerAnimation. It is the label shown on
                    // the chip and the value compared to mark the current option.
                    var selectedAnimation by remember { mutableStateOf(AppSettings.pagerAnimation) }
                    
                    Box {
                        Row(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(SettingsItemColor)
                                .clickable { menuExpanded = true }
                                .padding(horizontal = 14.dp, vertical = 9.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text(
                                selectedAnimation,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                color = TextSec
                            )
                            Icon(Icons.Rounded.KeyboardArrowDown, "", Modifier.size(16.dp), TextSec)
                        }
                        
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                            modifier = Modifier.background(Color(0xFF111128))
                        ) {
                            // The option text itself is what setPagerAnimation saves. The current
                            // option is drawn bold and white.
                            listOf("Plain", "Fade", "Slide", "Snap", "Bounce").forEach { option ->
                                DropdownMenuItem(
                                    text = {
                                        Text(
                                            option,
                                            fontSize = 13.sp,
                                            color = if (selectedAnimation == option) Color.White else TextSec,
                                            fontWeight = if (selectedAnimation == option) FontWeight.Bold else FontWeight.Normal
                                        )
                                    },
                                    onClick = {
                                        selectedAnimation = option
                                        AppSettings.setPagerAnimation(context, option)
                                        menuExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }
                
                SettingsDivider()
                
                var showLabels by remember { mutableStateOf(false) }
                SettingsToggle("Show category labels", "Show labels in sections", showLabels) { showLabels = it }
            }
        }
    }
}

/**
 * Draws nothing when url is null, so the container's background shows through. Otherwise the image
 * is cropped to fill.
 */
@Composable
private fun Img(url: Any?, modifier: Modifier = Modifier) {
    if (url != null) {
        AsyncImage(url, null, modifier, contentScale = ContentScale.Crop)
    }
}

/**
 * Sidebar tab. The pending index is a position, 0 start, 1 end or 2 top, and MiniScreen draws its
 * bar at that position.
 */
@Composable
private fun SidebarTab(context: Context) {
    val grid = remember { mutableStateOf<Int?>(null) }
    // A highlighted "end" chip makes gridSize 1, so the preview moves its bar to the right before
    // anything is saved.
    val gridSize = grid.value ?: SidebarPrefs.pos
    val rememberImgs = rememberImgs()
    // The preview and the settings column are the tab's own helpers below; a highlighted
    // position chip moves the preview's bar before OK saves it.
    TabLayout(
        { MiniScreen(gridSize, SidebarPrefs.labels) { w, h -> sidebarTabTiles(rememberImgs, w, h) } },
        { sidebarTabSettings(grid, context) }
    )
}

/** Fills the available width (dense grid) */
@Composable
private fun sidebarTabTiles(tiles: List<Pair<*, *>>, fullW: Dp, fullH: Dp) {
    // All sizes are plain dp numbers: header bar height, title allowance, row gap and tile gap.
    val topH = 5f; val titleH = 14f; val gapy = 5f; val tGap = 5f
    val cols = 4
    // Four columns share the width less three 5dp gaps. 242dp gives (242−15)/4 = 56.75dp.
    val w = (fullW.value - tGap * (cols - 1)) / cols
    // Portrait tiles, limited so that two rows fit into the preview height
    val h = minOf((3f * w / 2f).dp, ((fullH.value - gapy - titleH) / 2f).dp).value
    Column(verticalArrangement = Arrangement.spacedBy(gapy.dp), horizontalAlignment = Alignment.Start) {
        Bar(54.dp, topH.dp, Color(0x99FFFFFF))
        for (r in 0 until 2) Row(horizontalArrangement = Arrangement.spacedBy(tGap.dp), verticalAlignment = Alignment.Top) {
            for (c in 0 until cols) {
                // Row-major index, so the two rows show the first eight posters or empty tiles.
                val t = tiles.getOrNull(r * cols + c)
                Tile(t?.first, w.dp, h.dp)
            }
        }
    }
}

/** Settings column of the sidebar tab: position chips and the label toggle */
@Composable
private fun ColumnScope.sidebarTabSettings(state: MutableState<Int?>, context: Context) {
    Text("Position", color = Muted, fontSize = 15.sp)
    // Chip index j is saved through SidebarPrefs.set and read by MiniScreen as pos, so POS_NAMES
    // must list start, end and top in the order 0, 1, 2.
    Chips(
        SidebarPrefs.POS_NAMES,
        SidebarPrefs.pos,
        state,
        remember(context) { { i: Int -> SidebarPrefs.set(context, i) } }
    )
    // The label switch saves at once and does not go through a pending state.
    ToggleRow(
        "Always with text",
        "Off: icons only, the labels appear when you enter. On: icons and labels are always visible (takes more space).",
        SidebarPrefs.labels,
        remember(context) { { z: Boolean -> SidebarPrefs.set(context, newLabels = z) } }
    )
    Hint("Back always takes you to the sidebar \u2013 also when it is on the right or at the top.")
}

/** Settings on the left and a preview on the right; while ViewLive is active only the settings column is shown */
@Composable
private fun TabLayout(preview: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Live preview mode: only the settings are stacked, at 10dp spacing, and the early return
    // skips the preview.
    if (ViewLive.active) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            content()
        }
        return
    }
    // The settings column takes all the width left over. The preview keeps the fixed MiniScreen
    // size.
    Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.Top) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            content()
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            preview()
            Text("Preview", color = Muted, fontSize = 13.sp)
        }
    }
}

/**
 * Takes up to 30 channels that are not live and have a non-blank logo. Each becomes a pair of
 * cached poster and backdrop, and where MetaRepo has no metadata both fall back to the logo. The
 * result is rebuilt only when the channels value changes.
 */
@Composable private fun rememberImgs(): List<Pair<String?, String?>> {
    val chs = PlaylistStore.channels
    return remember(chs) {
        chs.asSequence().filter { it.kind != Kind.LIVE && !it.logo.isNullOrBlank() }.take(30).map {
            val meta = MetaRepo.cached(it)
            (meta?.poster ?: it.logo) to (meta?.backdrop ?: it.logo)
        }.toList()
    }
}

/**
 * The translucent background is drawn before the image, so an empty or still-loading tile shows as
 * a grey rectangle with corner radius r.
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
    // Both preference stores are set up on every composition, before the tabs below read
    // CatPrefs.listView and BrowsePrefs.detail.
    CatPrefs.init(context); BrowsePrefs.init(context)
    val names = listOf("Cards", "Sidebar", "Grid", "Start page", "Categories")
    // The tab index is shared with ViewLive, so the overlay and the full page show the same
    // section. Indices above 3 fall to the categories tab in the when.
    val tab = ViewLive.tab
    if (inOverlay) {
        // In the overlay only the section's title and content are shown
        Text(names[tab], color = Accent2, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        // The overlay skips the chip row, the hint and the live preview button.
        when (tab) { 0 -> CardsTab(context); 1 -> SidebarTab(context); 2 -> GridTab(context); 3 -> HomeTab(context); else -> CategoriesTab(context) }
        return
    }
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The first callback gets the highlight state and switches tabs only on a highlight, so
        // moving the highlight onto a chip already changes the tab. The second callback switches
        // on a click.
        names.forEachIndexed { i, n -> ViewChip(n, tab == i, { if (it) ViewLive.tab = i }, { ViewLive.tab = i }) }
    }
    Hint(when (tab) {
        0 -> "Cards: how single movies and series look in lists (poster or wide image, size, info)."
        1 -> "Sidebar: the menu at the edge with Home, Movies, Series and Live TV. You can show it left, right or on top."
        2 -> "Grid: how many columns and rows the grid view (for example \u201cAll movies\u201d) shows."
        3 -> "Home: look of the first page after start. Which rows appear is set via \u201cCustomize home\u201d."
        else -> "Categories: your provider\u2019s folders or automatic genres and how they are shown."
    })
    // Turning on ViewLive.active makes TabLayout drop the preview and makes chipItems save on
    // every highlight.
    PillButton("Start live preview", sel = true, icon = AIcon.Play) { ViewLive.active = true }
    Hint("Shows the real app with your titles; the settings appear in a slim bar at the bottom. One click on a choice applies it at once.")
    when (tab) { 0 -> CardsTab(context); 1 -> SidebarTab(context); 2 -> GridTab(context); 3 -> HomeTab(context); else -> CategoriesTab(context) }
}

// Categories tab: a miniature screen that previews the sidebar in list or grid layout.
@Composable
private fun CategoriesTab(context: Context) {
    // Layout picked in this tab; null until changed, then the saved preference is used
    val state = remember { mutableStateOf<Int?>(null) }
    // A pending 0 or a stored listView true both select the list layout, so z1 is true.
    val value = state.value
    val z1 = (value ?: if (CatPrefs.listView) 0 else 1) == 0
    val list = rememberImgs()
    TabLayout(
        { categoriesTabLambda132(z1, list) },
        { categoriesTabBody(state, context) }
    )
}
/**
 * Puts the categories preview inside a MiniScreen that follows the saved sidebar settings.
 */
@Composable
private fun categoriesTabLambda132(z: Boolean, list: List<Pair<*, *>>) {
    val prefs = SidebarPrefs
    MiniScreen(prefs.pos, prefs.labels) { dp, dp1 -> categoriesTabLambda132Lambda131(z, list, dp, dp1) }
}
@Composable
private fun categoriesTabLambda132Lambda131(z: Boolean, list: List<Pair<*, *>>, dp: Dp, dp1: Dp) {
    // List layout: a column 34% of the width with eight category rows, and to its right a 3 × 2
    // grid of poster tiles in the rest of the width.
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
                        // Bar widths grow 5dp per row (40, 45, 55 …), so the rows do not look
                        // identical. The selected row uses 50dp.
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
            // Tile width is the right part's width minus the Row's 10dp spacing and two 4dp gaps,
            // divided by three. 242dp gives (159.7−10−8)/3 ≈ 47.2dp.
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
                            // Height is the 2:3 height capped so two rows fit. With 47.2dp tiles
                            // and 144dp, min(70.9, 70) gives 70dp.
                            val h = minOf(
                                Dp(tileW * 3f / 2f),
                                Dp(((dp1.value - 4f) / 2f))
                            )
                            Tile(img, tileW.dp, h, r = 3.dp)
                        }
                    }
                }
            }
        }
    } else {

        // Tiles layout: a 4 × 3 grid of coloured category cells that fills the whole area. 242 ×
        // 144dp gives cells of (242−18)/4 = 56 by (144−12)/3 = 44dp.
        val cols = 4; val rows = 3; val gap = 6f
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
                        // A lighter, less saturated colour blends into a darker, more saturated
                        // one of the same hue along a diagonal gradient.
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
                                // The label bar is half the cell width and sits at the bottom-left
                                // of the cell.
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
    // Stored listView true maps to chip 0, "List with preview", and the saver maps chip 0 back to
    // true.
    val detail = if (CatPrefs.listView) 0 else 1
    // Remembered per context, so chipItems keeps its cached callbacks across recompositions.
    val onDetail: (Int) -> Unit = remember(c) { { CatPrefs.set(c, it == 0) } }
    Chips(opts, detail, s, onDetail)
    Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
}

@Composable
private fun Chips(opts: List<String>, idx: Int, s: MutableState<Int?>, onDetail: (Int) -> Unit) {
    // The total label length decides the layout. "Info on the poster" and "Wide scene image" give
    // 18+16 = 34 and are stacked. "Small", "Normal" and "Large" give 16, so they sit in a row, but
    // in live mode, where the limit is 14, they are stacked too.
    val w = opts.sumOf { it.length }
    // Stack the chips when the labels are too long for one line; the limit is lower
    // while the live preview is shown
    val stack = w > if (ViewLive.active) 14 else 26
    // The same chip items go into either a Column or a Row.
    val row: @Composable () -> Unit = { chipItems(opts, idx, s, onDetail) }
    if (stack) Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { row() }
    else Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top) { row() }
}

// Chips emit straight into the parent Row/Column
@Composable
private fun chipItems(opts: List<String>, idx: Int, s: MutableState<Int?>, onDetail: (Int) -> Unit) {
    // Chip j gets two callbacks: a highlight callback that updates the pending state, and a click
    // callback that saves j through onDetail.
    opts.forEachIndexed { j, t ->
        ViewChip(t, idx == j, remember(s, j, idx, onDetail) { { on: Boolean ->
            if (on) {
                // The preview follows the highlighted chip.
                s.value = j
                // In live mode a highlight saves at once, unless j is already the stored choice.
                if (ViewLive.active && idx != j) onDetail(j)
            } else if (s.value == j) {
                // A chip losing the highlight clears the pending state only if the state still
                // points at it. Then a neighbour highlighted before this chip's "off" event keeps
                // its value.
                s.value = null
            }
        } }, remember(onDetail, j) { { onDetail(j) } })
    }
}

/**
 * Grid tab. The pending index is the Grid/Cinema choice, and columns and rows come from
 * AppSettings on every composition. poster is true for card art 1 and is passed on as the still
 * parameter.
 */
@Composable
private fun GridTab(c: Context) {
    // Highlighted detail option; without one the saved choice is shown
    val detail = remember { mutableStateOf<Int?>(null) }
    val d = detail.value ?: if (BrowsePrefs.detail) 1 else 0
    val cols = AppSettings.gridCols
    val rows = AppSettings.gridRows
    val poster = General.cardArt == 1
    val imgs = rememberImgs()
    TabLayout(
        {
            MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { fw, fh -> gridTabItems(d, cols, poster, rows, imgs, fw, fh) }
        },
        gridTabBody(c, cols, rows, detail)
    )
}

/**
 * Grid tab preview: [cols] × [rows] tiles as the grid view lays them out, or in Cinema view ([d] 1)
 * the scene image of the selected title on top with one row of [cols] tiles under it. [still]
 * (card art 1) shows 16:9 scene images instead of 2:3 covers.
 */
@Composable
private fun gridTabItems(d: Int, cols: Int, still: Boolean, rows: Int, imgs: List<Pair<String?, String?>>, w: Dp, h: Dp) {
    val gap = 4f
    // Columns share the width less 4dp gaps. 5 columns in 242dp give (242−16)/5 = 45.2dp.
    val tileW = (w.value - gap * (cols - 1)) / cols
    // Cinema keeps the top half for the scene image and the gap under it.
    val top = if (d == 1) h.value / 2f + gap else 0f
    // Cinema shows a single row of tiles. The grid shows every configured row.
    val n = if (d == 1) 1 else rows
    // Tiles keep their aspect but are capped so that all rows fit the height.
    val tileH = minOf(if (still) tileW * 9f / 16f else tileW * 3f / 2f, (h.value - top - gap * (n - 1)) / n)
    Column(verticalArrangement = Arrangement.spacedBy(gap.dp)) {
        // The Cinema header is the first title's backdrop, half the height high, with two text
        // bars over it.
        if (d == 1) Box(Modifier.fillMaxWidth().height((h.value / 2f).dp).clip(RoundedCornerShape(4.dp)).background(Color(0x14FFFFFF))) {
            Img(imgs.getOrNull(0)?.second, Modifier.fillMaxSize())
            Column(Modifier.padding(6.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Bar(60.dp, 5.dp, Color(0xCCFFFFFF))
                Bar(40.dp)
            }
        }
        // The tile index runs row-major over imgs, so row r starts at r × cols.
        repeat(n) { r ->
            Row(horizontalArrangement = Arrangement.spacedBy(gap.dp)) {
                repeat(cols) { c ->
                    val p = imgs.getOrNull(r * cols + c)
                    // Stills use the backdrop and covers use the poster. A missing pair leaves an
                    // empty tile.
                    Tile(if (still) p?.second else p?.first, tileW.dp, tileH.dp)
                }
            }
        }
    }
}

/** Grid tab settings: grid or cinema view, then how many columns and rows the grid shows. */
private fun gridTabBody(c: Context, cols: Int, rows: Int, detail: MutableState<Int?>): @Composable ColumnScope.() -> Unit = {
    Text("Default view", color = muted, fontSize = 15.sp)
    Chips(listOf("Grid", "Cinema"), if (BrowsePrefs.detail) 1 else 0, detail) { onDetailSelected(c, it) }
    // One step per press; AppSettings.setGrid keeps 3 to 10 columns and 2 to 8 rows.
    StepRow("Columns", cols.toString(), { AppSettings.setGrid(c, cols - 1, rows) }, { AppSettings.setGrid(c, cols + 1, rows) })
    StepRow("Rows", rows.toString(), { AppSettings.setGrid(c, cols, rows - 1) }, { AppSettings.setGrid(c, cols, rows + 1) })
    Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
}

/**
 * Home tab: live preview of the banner and the card row, with the banner
 * interval and card size settings.
 */
@Composable
private fun HomeTab(context: Context) {
    // Banner intervals in seconds. 0 is the "never" chip.
    val heroChoices = listOf(0, 6, 9, 15)
    // Holds the highlighted chip's index, not seconds. It is turned into seconds through
    // heroChoices.
    val secState = remember { mutableStateOf<Int?>(null) }
    // A highlighted chip previews its interval before it is saved.
    val heroSec = secState.value?.let { heroChoices[it] } ?: General.heroSec
    val imgs = rememberImgs()
    TabLayout(
        {
            MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { w, h ->
                // Preview is scaled against a 900dp wide screen.
                val scale = w.value / 900f
                val cardW = (AppSettings.cardW * scale).dp
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Cards are 2:3 portrait before the height cap below.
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
                        // For interval 0, "never", no progress bar is drawn.
                        if (heroSec > 0) {
                            // Progress bar that fills once per banner interval.
                            val progress by rememberInfiniteTransition("hero").animateFloat(
                                0f, 1f,
                                infiniteRepeatable(tween(heroSec * 1000, easing = LinearEasing), RepeatMode.Restart),
                                "p"
                            )
                            // The bar's width fraction follows progress, so it fills from the left
                            // once per interval and starts again.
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
                        // With w = 242 and 53.8dp cards, x goes 0, 58.8, 117.6, 176.4. The fourth
                        // card ends at 230.2dp and fits. The fifth would end past 242, so four
                        // cards are drawn.
                        while (x + cardW <= w && idx < 12) {
                            // Cards start at image index 3 and are capped at 34% of the preview
                            // height.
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
            // indexOf returns -1 for a stored interval that is not in the list, and coerceAtLeast
            // turns that into 0, so "never" is marked.
            val saved = heroChoices.indexOf(General.heroSec).coerceAtLeast(0)
            // Maps the chip index back to seconds before saving.
            val save = remember(context) {
                { i: Int -> General.setHeroSec(context, heroChoices[i]) }
            }
            // Labels are "never" for 0 and "alle N s" for the other intervals.
            Chips(heroChoices.map { s -> if (s == 0) "never" else "alle $s s" }, saved, secState, save)
            // The trailing Unit makes both lambdas () -> Unit, whatever setCardW returns. Each
            // press changes the stored width by 10.
            val dec = remember(context) {
                { AppSettings.setCardW(context, AppSettings.cardW - 10); Unit }
            }
            val inc = remember(context) {
                { AppSettings.setCardW(context, AppSettings.cardW + 10); Unit }
            }
            // The value shown is the stored width itself, not the scaled preview size.
            StepRow("Card size (rows)", AppSettings.cardW.toString(), dec, inc)
            Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
            // The start-page rows are added at the end of this same settings column.
            homeTabSettings(context)
        }
    )
}
