/*
 * Builds a "Live preview" dialog that lets the user change view settings while the app behind it
 * stays visible and jumps to the screen those settings affect. ViewLivePanel owns the dialog and a
 * row of tab chips that write ViewLive.tab. That value drives two things. LiveControls picks which
 * settings rows to draw, and a LaunchedEffect navigates the app with goTab and scroll keys or
 * signals. The chip, row and stepper composables read and write preference objects directly, so
 * every tap saves at once and the controls and CardPreview redraw from the new values.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage

/**
 * Tab order matters because ViewLive.tab stores an index into this list. LiveControls and the
 * panel's navigation effect both switch on that index, and index 4 (Categories) and index 1
 * (Sidebar) are each handled by an else branch in one of them.
 */
private val LIVE_TABS = listOf("Cards", "Sidebar", "Grid", "Start page", "Categories")

/**
 * Selectable chip whose focus state is kept locally through onFocusChanged. Focus wins over
 * selection for fill, border width, border colour and text colour, so a selected chip under the
 * cursor looks focused, not selected.
 */
@Composable
private fun LChip(label: String, selected: Boolean, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Row(
        Modifier.height(32.dp).clip(RoundedCornerShape(0))
            .background(
                when {
                    focused -> DS.focusFill
                    selected -> accent1
                    else -> Color(0x27FFFFFF)
                }
            )
            .border(
                if (focused) 2.dp else 1.dp,
                when {
                    focused -> Color.White
                    selected -> accent1
                    else -> Color(0x33FFFFFF)
                }, RoundedCornerShape(0)
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only selected chips get the check icon, so selected chips are slightly wider than
        // unselected ones.
        if (selected) AppIcon(
            AIcon.Check,
            if (focused) DS.focusInk else onAccent,
            size = 14.dp
        )
        Text(
            label,
            color = if (focused) DS.focusInk
            else if (selected) onAccent else Color.White,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1
        )
    }
}

/**
 * Draws one chip per option and marks the chip whose index equals selectedIndex. An index outside
 * the list marks nothing, and onSelect receives the tapped position, not the label.
 */
@Composable
private fun LRow(label: String, options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = muted, fontSize = 13.sp, maxLines = 1)
        options.forEachIndexed { i, name ->
            LChip(name, i == selectedIndex) { onSelect(i) }
        }
    }
}

/**
 * Minus and plus chips around a fixed 46 dp value field, so the chips do not shift as the shown
 * text changes length. The callers compute the new value themselves.
 */
@Composable
private fun LStep(label: String, value: String, onMinus: () -> Unit, onPlus: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = muted, fontSize = 13.sp, maxLines = 1)
        LChip("−", false, onMinus)
        Text(
            value,
            color = accent2,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.width(46.dp),
            maxLines = 1,
            skipTranslation = true
        )
        LChip("+", false, onPlus)
    }
}

/**
 * Moves delta positions through list from current and clamps at both ends. With list
 * 0,4,5,6,8,10,12, current 6 is at index 3, so +1 gives 8, and 12 with +1 stays 12. A current
 * value not in the list counts as index 0, so 7 with +1 gives 4 and with -1 gives 0.
 */
private fun stepValue(list: List<Int>, current: Int, delta: Int): Int {
    val normalizedCurrent = list.indexOf(current).coerceAtLeast(0)
    return list[(normalizedCurrent + delta).coerceIn(0, list.size - 1)]
}

/**
 * Saves the per-row count under the cinema setting when detail is true and under the grid setting
 * otherwise.
 */
private fun setKinoOrPerRow(detail: Boolean, context: Context, value: Int) {
    if (detail) General.setKinoPerRow(context, value) else General.setPerRow(context, value)
}

/**
 * Every row reads its current value from the preference objects during composition, so a tap that
 * saves a new value is reflected on the next redraw without local state.
 */
@Composable
private fun LiveControls(context: Context) {
    CatPrefs.init(context)
    BrowsePrefs.init(context)
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        when (ViewLive.tab) {
            0 -> {
                // setCardView takes size and picture together, so each of these two rows passes
                // the other one's current value to keep it unchanged.
                LRow("Size", listOf("Small", "Normal", "Large"), General.cardSize) {
                    General.setCardView(context, it, General.cardArt)
                }
                LRow("Picture", listOf("Cover", "Still image"), General.cardArt) {
                    General.setCardView(context, General.cardSize, it)
                }
                LRow("When highlighted", listOf("Info on the poster", "Wide scene image"), General.previewStyle) {
                    General.setPreviewStyle(context, it)
                }
            }
            1 -> {
                LRow("Position", SidebarPrefs.POS_NAMES, SidebarPrefs.pos) {
                    SidebarPrefs.set(context, newPos = it)
                }
                // Index 0 means labels on, so the stored boolean is mapped to an index here and
                // mapped back with it == 0.
                LRow("Labels", listOf("Always show", "Icons only"), if (SidebarPrefs.labels) 0 else 1) {
                    SidebarPrefs.set(context, newLabels = it == 0)
                }
            }
            2 -> {
                // Index 1 is cinema, which stores detail = true.
                LRow("View", listOf("Grid", "Cinema"), if (BrowsePrefs.detail) 1 else 0) {
                    BrowsePrefs.set(context, it == 1)
                }
                val detail = BrowsePrefs.detail
                // Grid and cinema step through different counts, and 0 stands for automatic and is
                // shown as "Auto". The current value and the setter follow the same detail flag so
                // they always match the list.
                val values = if (detail) listOf(0, 5, 6, 7, 8, 10, 12) else listOf(0, 4, 5, 6, 8, 10, 12)
                val current = if (detail) General.kinoPerRow else General.perRow
                val label = if (detail) "Titles per row (cinema)" else "Titles per row"
                val value = if (current == 0) "Auto" else current.toString()
                LStep(
                    label,
                    value,
                    { setKinoOrPerRow(detail, context, stepValue(values, current, -1)) },
                    { setKinoOrPerRow(detail, context, stepValue(values, current, 1)) }
                )
            }
            3 -> {
                val options = listOf(0, 6, 9, 15)
                // Option labels and stored seconds share one index. A stored value not in options
                // marks the first chip, "never".
                LRow("Banner changes", options.map { if (it == 0) "never" else "alle $it s" }, options.indexOf(General.heroSec).coerceAtLeast(0)) {
                    General.setHeroSec(context, options[it])
                }
                // Width moves in steps of 10 from the current AppSettings.cardW, and the field
                // shows the raw number.
                LStep("Card width", AppSettings.cardW.toString(), { AppSettings.setCardW(context, AppSettings.cardW - 10) }, { AppSettings.setCardW(context, AppSettings.cardW + 10) })
            }
            else -> LRow("View", listOf("List with preview", "Tiles"), if (CatPrefs.listView) 0 else 1) {
                CatPrefs.set(context, listView = it == 0)
            }
        }
    }
}

/**
 * Shows one card as normal and one as highlighted, using the first non-live channel that has a
 * logo. The choice is remembered until PlaylistStore.channels changes. Cached metadata supplies
 * poster and backdrop, and the logo is used when metadata or the image is missing.
 */
@Composable
private fun CardPreview() {
    val item = remember(PlaylistStore.channels) {
        PlaylistStore.channels.firstOrNull { it.kind != Kind.LIVE && !it.logo.isNullOrBlank() }
    }
    val m = remember(item) { item?.let { MetaRepo.cached(it) } }
    val poster = m?.poster ?: item?.logo
    val backdrop = m?.backdrop ?: item?.logo
    val widescreen = General.previewStyle == 1
    val art = General.cardArt == 1
    // cardSize is clamped to 0..2 before indexing the array. For example, size 1 gives 100 dp, so
    // a cover card is about 66.7 dp wide and a still-image card about 177.8 dp.
    val sizeDp = intArrayOf(86, 100, 116)[General.cardSize.coerceIn(0, 2)]
    val baseH = sizeDp.dp
    // The highlighted card is 14 dp taller, so at size 1 it is 114 dp high and 76 dp wide as a
    // poster or about 202.7 dp wide as a wide scene.
    val widenH = baseH + 14.dp
    val mineR = RoundedCornerShape(8.dp)
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text("How a card looks: normal and highlighted", color = muted, fontSize = 12.sp, maxLines = 1)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Bottom) {
            // Card picture follows cardArt, while the highlighted card on the right follows
            // previewStyle, so the two settings can be compared side by side.
            Box(
                Modifier.height(baseH).width(if (art) baseH * 16f / 9f else baseH * 2f / 3f).clip(mineR)
                    .background(Color(0x27FFFFFF)),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = if (art) backdrop else poster,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Box(
                Modifier.height(widenH).width(if (widescreen) widenH * 16f / 9f else widenH * 2f / 3f)
                    .clip(mineR).border(2.dp, Color.White, mineR).background(Color(0x27FFFFFF)),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = if (widescreen) backdrop else poster,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Gradient stays clear down to 35% of the height and then darkens toward the
                // bottom so the title drawn over it stays readable.
                Box(
                    Modifier.fillMaxSize()
                        .background(Brush.verticalGradient(0.35f to Color.Transparent, 1f to Color(0xF2050507)))
                )
                Column(
                    Modifier.align(Alignment.BottomStart).padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    Text(item?.title ?: "", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, skipTranslation = true)
                    // Two fixed bars stand in for the info lines of a real highlighted card.
                    Box(Modifier.height(3.dp).width(54.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x99FFFFFF)))
                    Box(Modifier.height(3.dp).width(40.dp).clip(RoundedCornerShape(2.dp)).background(Color(0x66FFFFFF)))
                }
            }
        }
    }
}

/**
 * Hosts the dialog. goTab switches the app's main tab, closeCats is called on each tab change, and
 * onDismiss closes the panel.
 */
@Composable
fun ViewLivePanel(
    context: Context,
    goTab: (Int) -> Unit,
    closeCats: () -> Unit,
    onDismiss: () -> Unit
) {
    // Restarts each time the tab changes, which cancels a run still waiting in delay, so quick tab
    // switching only navigates for the last tab chosen.
    androidx.compose.runtime.LaunchedEffect(ViewLive.tab) {
        closeCats()
        // Clears state a previous tab may have set before setting up the new one.
        ViewLive.demoId = null
        BrowsePrefs.forceGrid = false
        when (ViewLive.tab) {
            0 -> {
                goTab(0)
                // Switches tab first and sets the scroll key only after the wait. The key lists
                // home rows in the order this tab wants them brought into view.
                kotlinx.coroutines.delay(400)
                AppNav.homeScrollKey = "newm|topm|because|wl|trend|hist"
            }
            2 -> {
                goTab(1)
                kotlinx.coroutines.delay(500)
                // Increments rather than sets, so every request gives observers a new value even
                // if one was made before.
                AppNav.openBrowseSignal++
            }
            3 -> {
                goTab(0)
                kotlinx.coroutines.delay(400)
                AppNav.homeScrollKey = "resume|favch|trend|wl|because|newm"
            }
            4 -> {
                goTab(1)
                kotlinx.coroutines.delay(500)
                AppNav.openCatsSignal++
            }
            else -> {
                goTab(0)
                kotlinx.coroutines.delay(400)
                AppNav.homeScrollKey = "top"
            }
        }
    }
    // Leaving the panel clears the demo id.
    DisposableEffect(Unit) { onDispose { ViewLive.demoId = null } }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties()) {
        (androidx.compose.ui.platform.LocalView.current.parent as? androidx.compose.ui.window.DialogWindowProvider)
            ?.window?.setDimAmount(0f)
        val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
        // Runs once when the dialog content enters and moves focus into the panel, so key
        // navigation starts on its chips.
        androidx.compose.runtime.LaunchedEffect(Unit) {
            focusManager.moveFocus(FocusDirection.Next)
        }
        // ViewLive.atTop decides whether the bar sits at the top or the bottom edge, and the chip
        // below flips it.
        Box(Modifier.fillMaxSize(), contentAlignment = if (ViewLive.atTop) Alignment.TopCenter else Alignment.BottomCenter) {
            Column(
                Modifier.fillMaxWidth().background(Color(0xEE0A0C14)).padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("Live preview", color = accent2, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp, end = 8.dp))
                    // Tapping a tab only writes ViewLive.tab, which both redraws the controls and
                    // restarts the navigation effect above.
                    LIVE_TABS.forEachIndexed { i, name -> LChip(name, ViewLive.tab == i) { ViewLive.tab = i } }
                    Spacer(Modifier.width(12.dp))
                    LChip(if (ViewLive.atTop) "Bar to the bottom" else "Bar to the top", false) { ViewLive.atTop = !ViewLive.atTop }
                    // Done is drawn as selected so it stands out, and it only calls onDismiss.
                    LChip("Done", true) { onDismiss() }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.Top) {
                    // Controls take the remaining width, and the card preview appears only on the
                    // Cards tab.
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { LiveControls(context) }
                    if (ViewLive.tab == 0) CardPreview()
                }
            }
        }
    }
}
