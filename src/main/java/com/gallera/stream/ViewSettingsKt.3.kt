package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Fixed preview size; every inset in MiniScreen is subtracted from this 280 by 160 box.
 */
private val PREVIEW_W = 280.dp

private val PREVIEW_H = 160.dp

@Composable
private fun MiniNavItem(on: Boolean, labels: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Box(Modifier.size(8.dp).clip(CircleShape).background(if (on) accent2 else Color(0x66FFFFFF)))
        // The selected item's bar is longer and uses the accent colour, so the selection reads
        // even at this scale.
        if (labels) Bar(width = if (on) 24f else 18f, height = 3f, color = if (on) accent2 else Color(0x44FFFFFF))
    }
}

@Composable
private fun Bar(width: Float, height: Float, color: Color) {
    Box(Modifier.size(width.dp, height.dp).clip(RoundedCornerShape(1.dp)).background(color))
}

// pos: 0 = sidebar at the start, 1 = sidebar at the end, 2 = bar along the top
@Composable
private fun MiniScreen(pos: Int, labels: Boolean, cardContent: @Composable (Dp, Dp) -> Unit) {
    // One width serves both the sidebar column and the content inset, so the cards stop exactly at
    // the sidebar edge.
    val sbW = if (labels) 58.dp else 22.dp
    Box(
        Modifier.width(PREVIEW_W).height(PREVIEW_H).clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF0B0E17)).border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(10.dp)),
    ) {
        // Room is reserved only on the side the bar occupies, and the 20dp top inset equals the
        // top bar height. Then 8dp more on every side. With labels on and pos 0, content gets
        // 280-58-16 = 206dp by 160-16 = 144dp. With pos 2, it gets 264dp by 124dp.
        BoxWithConstraints(Modifier.fillMaxSize().padding(start = if (pos == 0) sbW else 0.dp, top = if (pos == 2) 20.dp else 0.dp, end = if (pos == 1) sbW else 0.dp)
            .padding(8.dp)) {
            // Content is given the space left after the bar and padding, not the full preview
            // size.
            cardContent(maxWidth, maxHeight)
        }
        // The content box is drawn first, so the bar is painted over it.
        when (pos) {
            2 -> {
                Row(Modifier.fillMaxWidth().height(20.dp).background(Color(0x14FFFFFF)).padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Six placeholder items, with the second one (index 1) drawn as selected.
                    repeat(6) { i -> MiniNavItem(i == 1, labels) }
                }
            }
            else -> {
                // Only pos 1 aligns to the end; any other value reaching this branch aligns to the
                // start.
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

@Composable
private fun HomeTab(context: Context) {
    val sample = rememberImgs()
    // Null means no pending edit. A non-null value is a choice not yet written to settings.
    var cardWidth by remember { mutableStateOf<Int?>(null) }
    // Read once per composition; comparisons below are made against this snapshot.
    val pv = AppSettings.cardW

    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        SettingsCategory("Layout", Modifier.padding(0.dp)) {
            SettingsGroup {
                SettingsToggle("Show Carousel", "Show the carousel banner in moder mode", AppSettings.showCarousel) {
                    AppSettings.setShowCarousel(context, it)
                }
            }
        }

        SettingsCategory("Customization", Modifier.padding(0.dp)) {
            SettingsGroup {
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
                // The Apply/Discard row appears whenever the pending value differs from the
                // snapshot.
                if (cardWidth != pv) {
                    SettingsDivider()
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = SettingsItemPadding),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Spacer(Modifier.weight(1f))
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF1D4ED8))
                                .clickable { cardWidth?.let { AppSettings.setCardW(context, it); cardWidth = null } }
                                .padding(horizontal = 16.dp, vertical = 9.dp)
                        ) {
                            Text("Apply", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color(0xFFBFDBFE))
                        }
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
            // The local copy lets the switch flip at once. The same value is also written to
            // settings.
            var showShowLabels by remember { mutableStateOf(AppSettings.sbLabels) }
            SettingsGroup {
                SettingsToggle("Show Labels", "Display text labels next to icons", showShowLabels) {
                    showShowLabels = it
                    AppSettings.setSbLabels(context, it)
                }
            }

            var showSidebarShow by remember { mutableStateOf(AppSettings.sbShow) }
            var showSidebarLabels by remember { mutableStateOf(AppSettings.sbLabels) }
            var showSidebarPos by remember { mutableStateOf(AppSettings.sbPos) }
            var showSidebarSize by remember { mutableStateOf(AppSettings.sbSize) }
            var showSidebarOpacity by remember { mutableStateOf(AppSettings.sbOpacity) }
            var showSidebarOrder by remember { mutableStateOf(AppSettings.sbOrder) }

            var layoutShowCarousel by remember { mutableStateOf(AppSettings.showCarousel) }
            var layoutShowNav by remember { mutableStateOf(AppSettings.showNav) }

            SettingsGroup {
                // Showcase mode is the inverse of showCarousel. The switch shows the negation, and
                // the negation is what gets stored. The "Show Carousel" toggle above writes the
                // same setting.
                SettingsToggle("Showcase Mode", "Enable showcase view with overlay cards", !layoutShowCarousel) {
                    layoutShowCarousel = !it
                    AppSettings.setShowCarousel(context, !it)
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
                    
                    var menuExpanded by remember { mutableStateOf(false) }
                    // A local copy, so the label updates as soon as an option is picked.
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
                            // The chosen label string itself is what gets stored and what the
                            // closed menu displays.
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
                
                // Kept only in remembered state, not written to settings, so it starts off each
                // time this is composed.
                var showLabels by remember { mutableStateOf(false) }
                SettingsToggle("Show category labels", "Show labels in sections", showLabels) { showLabels = it }
            }
        }
    }
}

@Composable
private fun rememberImgs(): List<Pair<String?, String>> = remember {
    listOf(
        "https://image.tmdb.org/t/p/w342/8gPeE0pOcSmMRe9OPhVKLKGANa.jpg" to "Spider-Man",
        "https://image.tmdb.org/t/p/w342/1hRoyzDtpgMU7Dz4JF22RANzQO7.jpg" to "Thor",
        "https://image.tmdb.org/t/p/w342/hZkgoQYus5dXo3H8T7Uef6DNknx.jpg" to "Hulk",
        "https://image.tmdb.org/t/p/w342/ykDdtr1UJYlm5H7iXDjwKZBsAzh.jpg" to "Black Widow",
        "https://image.tmdb.org/t/p/w342/6I7px6I2vwLf4gUvOO5xkYFEntG.jpg" to "Captain America",
    )
}

@Composable
private fun Img(url: Any?, modifier: Modifier = Modifier) {
    // A null url emits nothing, so the modifier's size is not applied and the item takes no space
    // in its row.
    if (url != null) {
        AsyncImage(url, null, modifier, contentScale = ContentScale.Crop)
    }
}

/**
 * The preview is centred above the controls, with 20dp between them.
 */
@Composable
private fun TabLayout(
    preview: @Composable () -> Unit,
    controls: @Composable ColumnScope.() -> Unit
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            preview()
        }
        controls()
    }
}

@Composable
private fun SidebarTab(context: Context) {
    // Null until a position is picked in this tab. Until then the stored SidebarPrefs.pos is
    // shown.
    val grid = remember { mutableStateOf<Int?>(null) }
    val gridSize = grid.value ?: SidebarPrefs.pos
    val rememberImgs = rememberImgs()
    TabLayout(
        {
            // Card height fills the space MiniScreen leaves, and width follows from the 0.65
            // ratio. At 144dp high, each card is about 94dp wide.
            MiniScreen(gridSize, SidebarPrefs.labels) { _, maxHeight ->
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    rememberImgs.forEach { (img, _) ->
                        Img(img, Modifier.height(maxHeight).aspectRatio(0.65f).clip(RoundedCornerShape(6.dp)))
                    }
                }
            }
        },
        {
            val current = grid.value ?: SidebarPrefs.pos
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                repeat(3) { p ->
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (current == p) accent2 else Color(0x14FFFFFF))
                            .clickable {
                                // Local state is set alongside the stored preference, so the
                                // highlight and preview move on the same click.
                                grid.value = p
                                SidebarPrefs.setPos(context, p)
                            }
                            .padding(horizontal = 16.dp, vertical = 9.dp)
                    ) {
                        // The labels follow MiniScreen's pos values: 0 is the start, 1 is the end,
                        // and 2 is the top.
                        Text(if (p == 0) "Left" else if (p == 1) "Right" else "Top", fontSize = 11.sp, color = TextSec)
                    }
                }
            }
        }
    )
}
