/*
 * Draws the app's navigation menu in one of three placements chosen by SidebarPrefs.pos: a left
 * rail, a right rail, or a horizontal top bar. Sidebar filters AppSettings.menuOrder down to the
 * visible tabs and renders one SideItem per tab, followed by a PhoneSearchItem; each SideItem
 * draws its glyph through MenuIcon, keyed by the tab number. The whole menu is one focus group,
 * and entering it lands on the focus requester attached to the selected item. Picking a tab
 * updates AppNav, calls onPick and, on the rails, moves focus on to the content one frame later.
 * The properties at the end give pages the padding and bar height they need to stay clear of the
 * menu.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.lerp
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

private val SidebarInk = Color(0xFFCFCFD6)

/**
 * Draws a line-art glyph for a menu id. Every coordinate is a fraction of the canvas's shorter
 * side s, so a glyph scales to whatever size the modifier sets; an id with no branch falls back to
 * three horizontal lines.
 */
@Composable fun MenuIcon(id: Int, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier.size(26.dp)) {
        val s = size.minDimension
        val onePx = 1.4.dp.toPx()
        // The stroke is 8.5% of the side but never thinner than 1.4dp; for example, at s = 70px
        // the proportional width is 5.95px, which beats the 4.2px floor on a density-3 screen.
        val w = maxOf(onePx, s * .085f)
        val stroke = Stroke(w, cap = StrokeCap.Round, join = StrokeJoin.Round)
        // line and rect take unit-square fractions and scale them by s, so the branches below read
        // in 0..1 terms; for example, at s = 78px, line(.5f, .12f, .5f, .60f) runs from (39, 9.36)
        // to (39, 46.8).
        fun line(x1: Float, y1: Float, x2: Float, y2: Float) {
            drawLine(color, Offset(x1 * s, y1 * s), Offset(x2 * s, y2 * s), strokeWidth = w, cap = StrokeCap.Round)
        }
        fun rect(x: Float, y: Float, width: Float, height: Float, radius: Float) {
            drawRoundRect(
                color,
                Offset(x * s, y * s),
                Size(width * s, height * s),
                androidx.compose.ui.geometry.CornerRadius(radius * s),
                style = stroke,
            )
        }
        when (id) {
            // One Path holds two subpaths, an open roof chevron and then the walls and floor, all
            // stroked with round joins.
            0 -> {
                val p = Path().apply {
                    moveTo(s * .12f, s * .5f); lineTo(s * .5f, s * .15f); lineTo(s * .88f, s * .5f)
                    moveTo(s * .22f, s * .44f); lineTo(s * .22f, s * .86f); lineTo(s * .78f, s * .86f); lineTo(s * .78f, s * .44f)
                }
                drawPath(p, color, style = stroke)
            }
            1 -> {
                rect(.14f, .14f, .72f, .72f, .10f)
                line(.32f, .14f, .32f, .86f); line(.68f, .14f, .68f, .86f)
                line(.14f, .38f, .32f, .38f); line(.14f, .62f, .32f, .62f)
                line(.68f, .38f, .86f, .38f); line(.68f, .62f, .86f, .62f)
            }
            2 -> {
                rect(.12f, .38f, .76f, .48f, .08f)
                val body = Path().apply {
                    moveTo(s * .12f, s * .38f); lineTo(s * .16f, s * .20f); lineTo(s * .86f, s * .12f)
                    lineTo(s * .88f, s * .30f); close()
                }
                drawPath(body, color, style = stroke)
                line(.36f, .17f, .42f, .34f); line(.60f, .14f, .66f, .32f)
            }
            3 -> {
                rect(.10f, .30f, .80f, .56f, .10f)
                line(.34f, .12f, .50f, .30f); line(.66f, .12f, .50f, .30f)
            }
            4 -> { drawCircle(color, s * .26f, Offset(s * .44f, s * .44f), style = stroke); line(.63f, .63f, .86f, .86f) }
            5 -> {
                val c = Offset(s * .5f, s * .5f)
                // Eight rays at 45° steps run from 30% to 40% of s out from the centre and are
                // drawn 1.5x thicker than the outline; for i = 2 the angle is 90°, giving cos 0
                // and sin 1, so that ray points straight down because canvas y grows downward.
                repeat(8) { i ->
                    val a = Math.toRadians((i * 45).toDouble())
                    val dx = kotlin.math.cos(a).toFloat(); val dy = kotlin.math.sin(a).toFloat()
                    drawLine(
                        color,
                        Offset(c.x + dx * s * .3f, c.y + dy * s * .3f),
                        Offset(c.x + dx * s * .4f, c.y + dy * s * .4f),
                        strokeWidth = w * 1.5f,
                        cap = StrokeCap.Round,
                    )
                }
                drawCircle(color, s * .27f, c, style = stroke)
                drawCircle(color, s * .10f, c, style = stroke)
            }
            // Three rows at 26%, 50% and 74% of the height; each dot is drawn with no stroke
            // style, so it is filled, and each is followed by a line.
            6 -> listOf(.26f, .50f, .74f).forEach { y ->
                drawCircle(color, s * .055f, Offset(s * .18f, s * y))
                line(.34f, y, .88f, y)
            }
            7 -> {
                // Four cubic segments mirror each other about x = .5, starting and ending at the
                // bottom point (.5, .84) before close().
                val p = Path().apply {
                    moveTo(s * .5f, s * .84f)
                    cubicTo(s * .08f, s * .56f, s * .06f, s * .20f, s * .30f, s * .18f)
                    cubicTo(s * .42f, s * .17f, s * .48f, s * .26f, s * .5f, s * .32f)
                    cubicTo(s * .52f, s * .26f, s * .58f, s * .17f, s * .7f, s * .18f)
                    cubicTo(s * .94f, s * .20f, s * .92f, s * .56f, s * .5f, s * .84f)
                    close()
                }
                drawPath(p, color, style = stroke)
            }
            8 -> {
                drawPath(Path().apply {
                    moveTo(s * .26f, s * .12f); lineTo(s * .74f, s * .12f)
                    lineTo(s * .74f, s * .88f); lineTo(s * .5f, s * .68f)
                    lineTo(s * .26f, s * .88f); close()
                }, color, style = stroke)
            }
            9 -> {
                drawCircle(color, s * .38f, Offset(s * .5f, s * .5f), style = stroke)
                line(.5f, .5f, .5f, .28f); line(.5f, .5f, .66f, .60f)
            }
            10 -> {
                val c = Offset(s * .5f, s * .5f)
                drawCircle(color, s * .36f, c, style = stroke)
                // The two 140° arcs sit inside the circle, one in its upper half starting at 200°
                // and one in its lower half starting at 20°; angles are in degrees, clockwise from
                // the positive x axis.
                drawArc(color, 200f, 140f, false, Offset(s * .14f, s * .02f), Size(s * .72f, s * .5f), style = stroke)
                drawArc(color, 20f, 140f, false, Offset(s * .14f, s * .48f), Size(s * .72f, s * .5f), style = stroke)
            }
            11 -> {
                line(.5f, .12f, .5f, .60f); line(.30f, .42f, .50f, .62f); line(.70f, .42f, .50f, .62f)
                drawPath(Path().apply {
                    moveTo(s * .14f, s * .60f); lineTo(s * .14f, s * .86f)
                    lineTo(s * .86f, s * .86f); lineTo(s * .86f, s * .60f)
                }, color, style = stroke)
            }
            12 -> {
                drawCircle(color, s * .32f, Offset(s * .54f, s * .54f), style = stroke)
                line(.54f, .54f, .54f, .34f); line(.54f, .54f, .70f, .54f)
                // These three lines share the corner point (.22, .22) and run right, down and
                // diagonally from it.
                line(.22f, .22f, .22f, .40f); line(.22f, .22f, .40f, .22f); line(.22f, .22f, .38f, .38f)
            }
            13 -> {
                val p = Path().apply {
                    moveTo(s * .5f, s * .12f); lineTo(s * .84f, s * .26f); lineTo(s * .84f, s * .52f)
                    cubicTo(s * .84f, s * .74f, s * .66f, s * .88f, s * .5f, s * .9f)
                    cubicTo(s * .34f, s * .88f, s * .16f, s * .74f, s * .16f, s * .52f)
                    lineTo(s * .16f, s * .26f); close()
                }
                drawPath(p, color, style = stroke)
                line(.5f, .28f, .5f, .70f)
            }
            else -> listOf(.26f, .50f, .74f).forEach { y -> line(.12f, y, .88f, y) }
        }
    }
}

/**
 * A focusable row whose click sets RemoteUi.show. The tint is chosen in order: focus first, then
 * RemoteHub.active, then the default ink. The compact form has a fixed 48dp height and padding on
 * both sides for the top bar; otherwise the row fills the width at 56dp with no end padding.
 */
@Composable private fun PhoneSearchItem(expanded: Boolean, modifier: Modifier, compact: Boolean = false) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(dpx(12))
    val tint = when {
        focused -> DS.focusInk
        RemoteHub.active -> accent1
        else -> SidebarInk
    }
    // clip comes before background so the fill takes the rounded shape, and padding comes last so
    // it insets the content without shrinking the clickable and focusable area.
    Row(
        (if (compact) modifier.height(48.dp) else modifier.fillMaxWidth().height(56.dp))
            .clip(shape)
            .background(if (focused) DS.focusFill else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable { RemoteUi.show = true }
            .padding(start = dpx(17), end = if (compact) dpx(17) else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(AIcon.Phone, tint, size = dpx(26))
        // A collapsed rail shows only the icon; the label and its spacer appear only while
        // expanded.
        if (expanded) {
            Spacer(Modifier.width(dpx(18)))
            Text(
                "Phone search",
                color = if (focused) DS.focusInk else Color.White,
                fontSize = spx(19),
                fontWeight = if (focused) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}

/** One menu row; the label shows only while the sidebar is expanded. */
@Composable private fun SideItem(tab: Int, label: String, selected: Boolean, expanded: Boolean, modifier: Modifier, compact: Boolean = false, onClick: () -> Unit) {
    // itemFocused tracks this row's own focus. fh is true only when the row is focused and
    // ViewLive.active is false, so while ViewLive is active a focused row looks unfocused. The
    // tint is chosen in order: fh, then selected, then the default; a selected row that is also
    // focused therefore uses DS.focusInk on DS.focusFill, not the accent.
    var itemFocused by remember { mutableStateOf(false) }
    val fh = itemFocused && !ViewLive.active
    val shape = RoundedCornerShape(dpx(12))
    val tint = when { fh -> DS.focusInk; selected -> accent1; else -> SidebarInk }
    Row(
        (if (compact) modifier.height(48.dp) else modifier.fillMaxWidth().height(56.dp))
            .clip(shape)
            .background(when { fh -> DS.focusFill; selected -> accent1.copy(alpha = 0.16f); else -> Color.Transparent })
            .onFocusChanged { itemFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(start = dpx(17), end = if (compact) dpx(17) else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tab number doubles as the MenuIcon id, so the glyph follows the tab, not its
        // position in the configured order.
        MenuIcon(tab, tint, Modifier.size(dpx(26)))
        if (expanded) {
            Spacer(Modifier.width(dpx(18)))
            Text(
                label,
                color = if (fh) DS.focusInk else Color.White,
                fontSize = spx(19),
                fontWeight = if (selected || fh) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}

/** Navigation menu as a left or right rail or a top bar; labels show while the rail has focus or
 *  when they are pinned on. */
@Composable fun Sidebar(selected: Int, onPick: (Int) -> Unit, modifier: Modifier, requester: FocusRequester, onFocusChange: (Boolean) -> Unit) {
    // focused mirrors hasFocus of the whole menu group (set in onFocusChanged below), so it stays
    // true while focus moves between items.
    var focused by remember { mutableStateOf(false) }
    val pos = SidebarPrefs.pos
    // Labels show while the menu holds focus and ViewLive is not active, or at any time when
    // SidebarPrefs.labels is on.
    val expanded = (focused && !ViewLive.active) || SidebarPrefs.labels
    val focusManager = LocalFocusManager.current
    val menuScope = rememberCoroutineScope()
    // Honour the configured menu order, minus anything hidden, and never show the Downloads tab when
    // there is nothing to download. Default focus goes to the selected tab, or to the first visible
    // item when that one is hidden.
    val appCtx = LocalContext.current
    // Example: a menuOrder of [0, 11, 3] with 3 hidden and no downloads yields [0]. A selected tab
    // of 3 is then not visible, so defaultFocus is 0. If nothing is left, defaultFocus is null and
    // no item carries the requester.
    val order = AppSettings.menuOrder
        .filter { !AppSettings.menuHidden.contains(it) }
        .filter { it != 11 || DownloadStore.hasAny(appCtx) }
    val selVisible = order.contains(selected)
    val defaultFocus = if (selVisible) selected else order.firstOrNull()
    // The direction that exits the rail back to content.
    val exitKey = when (pos) { 1 -> Key.DirectionLeft; 2 -> Key.DirectionDown; else -> Key.DirectionRight }

    /** Pick a page, then hand focus over to it. */
    val pick: (Int) -> Unit = remember(onPick, menuScope, focusManager, pos) {
        { tab ->
            AppNav.focusTab = tab
            // AppNav.focusTab and HeaderFocus.returnTo are set before onPick, so both are already
            // in place when onPick runs.
            HeaderFocus.returnTo = null
            onPick(tab)
            menuScope.launch {
                if (pos != 2) {
                    focused = false
                    awaitFrame()
                    runCatching { focusManager.moveFocus(FocusDirection.Next) }
                }
            }
        }
    }

    // The rail is a focus group: entering it lands on the current page's item, or on the default
    // when that item is hidden.
    val railMods = Modifier
        .focusProperties { sidebarFocusProperties(selVisible, requester, this) }
        // The exit direction leaves the rail for the content; handled on key-down.
        .onPreviewKeyEvent {
            // Only a key-down of exitKey is handled. Key-ups and all other keys return false and
            // pass on to normal focus search. The native key code is wrapped in Key so it compares
            // with exitKey.
            if (it.type == KeyEventType.KeyDown && Key(it.nativeKeyEvent.keyCode) == exitKey) {
                // Prefer returning to the focus you came from; only if there is none, fall back to
                // the marked content focus.
                if (!ContentMemory.restore()) {
                    // This is the fallback when restore() reports false. runCatching turns a
                    // thrown request, such as one on an unattached requester, into false, so the
                    // key is not consumed and default handling goes on.
                    runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)
                } else {
                    true
                }
            } else {
                false
            }
        }
        .focusGroup()
        .onFocusChanged { focused = it.hasFocus; onFocusChange(it.hasFocus) }

    // The top bar returns early, so the width animation and the wash below are never created for
    // pos 2. Its items are always expanded and compact.
    if (pos == 2) {
        // Top bar: brand first, then the items; the row scrolls horizontally when it overflows.
        Row(
            modifier.fillMaxWidth().height(topBarH)
                .background(sidebarBg, RectangleShape).glassChrome()
                .drawBehind { drawLine(Color(0x1AFFFFFF), Offset(0f, size.height - 1f), Offset(size.width, size.height - 1f), strokeWidth = 1f) }
                .then(railMods)
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = dpx(28)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpx(8)),
        ) {
            // Same wordmark as the side rail.
            Box(Modifier.size(dpx(40)), contentAlignment = Alignment.Center) { BrandMark(Modifier.fillMaxSize()) }
            Spacer(Modifier.width(dpx(18)))
            // Only the defaultFocus item gets the requester, and focusProperties names that same
            // requester as the group's entry target.
            order.forEach { m ->
                SideItem(m, MENU_LABELS[m], selected = m == selected, expanded = true,
                    modifier = if (defaultFocus == m) Modifier.focusRequester(requester) else Modifier,
                    compact = true,
                    onClick = { pick(m) })
            }
            // Phone search always comes last in the row, after every visible tab.
            PhoneSearchItem(expanded = true, modifier = Modifier, compact = true)
        }
        return
    }

    // The width animates between DS.sidebarCollapsedW and DS.sidebarOpenW over 220 ms, or jumps at
    // once when Look.motion is 0.
    val railW by animateDpAsState(
        targetValue = if (expanded) DS.sidebarOpenW else DS.sidebarCollapsedW,
        animationSpec = if (Look.motion == 0) snap() else tween(220),
        label = "sideW",
    )
    val isRight = pos == 1
    Box(modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        val align = if (isRight) Alignment.CenterEnd else Alignment.CenterStart
        // While the rail has focus and labels aren't pinned on, a black wash fades out from the
        // rail's side across the content.
        if (focused && !SidebarPrefs.labels) {
            // The wash width adds the current animated railW, so it grows with the rail; for
            // example, with dpx(260) at 260dp and a rail at 80dp, the wash spans 340dp.
            val wash = dpx(260) + railW
            // Both gradients put the darkest stop at the rail's edge and the transparent stop away
            // from it, so the stop order is reversed for a right rail.
            val grad = if (isRight) Brush.horizontalGradient(
                0.0f to Color.Transparent,
                0.45f to Color(0xB3000000),
                1.0f to Color(0xF2000000),
            ) else Brush.horizontalGradient(
                0.0f to Color(0xF2000000),
                0.55f to Color(0xB3000000),
                1.0f to Color.Transparent,
            )
            // The wash is drawn before the Column, so the rail paints over it.
            Box(Modifier.fillMaxHeight().width(wash).align(align).background(grad))
        }
        Column(
            Modifier.fillMaxHeight().width(railW).align(align)
                .background(sidebarBg, RectangleShape).glassChrome()
                .drawBehind { val x = if (isRight) 0f else size.width - 1f; drawLine(Color(0x1AFFFFFF), Offset(x, 0f), Offset(x, size.height), strokeWidth = 1f) }
                .then(railMods)
                .padding(start = dpx(16), top = dpx(22), end = dpx(16)),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The brand, in its own square box.
            val K = dpx(34)
            Box(Modifier.padding(start = dpx(6)).size(dpx(48)), contentAlignment = Alignment.Center) { BrandMark(Modifier.fillMaxSize()) }
            Spacer(Modifier.height(K))
            // Tab items are stacked 10 dpx apart, below the brand box and its spacer.
            Column(verticalArrangement = Arrangement.spacedBy(dpx(10)), horizontalAlignment = Alignment.Start) {
                order.forEach { m ->
                    SideItem(m, MENU_LABELS[m], selected = m == selected, expanded = expanded,
                        modifier = if (defaultFocus == m) Modifier.focusRequester(requester) else Modifier,
                        onClick = { pick(m) })
                }
            }
            // The weighted spacer takes all the leftover height, which pushes phone search to the
            // bottom of the rail.
            Spacer(Modifier.weight(1f))
            PhoneSearchItem(expanded, Modifier.padding(bottom = dpx(22)))
        }
    }
}

/** The menu labels by tab number (StoreKt). */
val MENU_LABELS: List<String> get() = StoreKt.getMENU_LABELS()

/** FocusCompatKt.enterTo as the extension the focus properties block calls. */
private fun FocusProperties.enterTo(block: (FocusDirection) -> FocusRequester) = FocusCompatKt.enterTo(this, block)

/** The rail's focus group: entering it lands on [requester] (the current page's item) while it is visible. */
internal fun sidebarFocusProperties(selVisible: Boolean, requester: FocusRequester, p: FocusProperties) =
    p.enterTo { sidebarFocusEnter(selVisible, requester, it) }

/**
 * Returns the selected item's requester while that item is visible; otherwise it returns
 * FocusRequester.Default, leaving entry to the default focus search.
 */
internal fun sidebarFocusEnter(selVisible: Boolean, requester: FocusRequester, dir: FocusDirection): FocusRequester =
    if (selVisible) requester else FocusRequester.Default

/** Space the page keeps clear of a left rail. */
val sideStart: Dp get() = if (SidebarPrefs.pos == 0) DS.sidebarW else 0.dp
/**
 * A getter, so it is recomputed on each read. The shell colour moves 25% of the way from Look.bg
 * toward black; for example, a channel value of 0.4 becomes 0.3. When glass effects are in use,
 * only its alpha is replaced, with GlassLogic.surfaceAlpha.
 */
private val sidebarBg: Color get() {
    // Background darkened toward black; translucent when glass effects are in use.
    val shell = lerp(Look.bg, Color.Black, 0.25f)
    if (!PlayerSafetyLogic.usesGlassEffects(Look.glassEffective, Look.glassLockedForPlayback)) return shell
    return shell.copy(alpha = GlassLogic.surfaceAlpha(Look.glassEffective))
}
/** Height of the top bar (top menu position). */
val topBarH: Dp get() = dpx(68)
/** Pad a page for the current menu position (left rail / right rail / top bar). */
fun Modifier.sidebarPad(): Modifier = when (SidebarPrefs.pos) {
    // The padding uses the fixed DS.sidebarW, not the animated railW, so it does not change as the
    // rail widens. Any pos other than 1 or 2 pads the start, matching the left-rail default in
    // Sidebar.
    1 -> padding(end = DS.sidebarW)
    2 -> padding(top = topBarH)
    else -> padding(start = DS.sidebarW)
}
